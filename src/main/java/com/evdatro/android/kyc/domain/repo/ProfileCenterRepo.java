/*
 * Reads the verify status for the credential's user, returning a ModelError or a
 * ProfileCenterResp.
 */
package com.evdatro.android.kyc.domain.repo;

import com.evdatro.android.kyc.domain.entity.resp.ProfileCenterResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface ProfileCenterRepo {

    Result<ModelError, ProfileCenterResp> queryVerifyStatus(UserCredential token);
}
