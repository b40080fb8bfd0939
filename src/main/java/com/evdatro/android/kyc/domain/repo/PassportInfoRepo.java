/*
 * Confirms passport info for a token given as a plain string, returning a ModelError or a
 * PassportVerifyResp.
 */
package com.evdatro.android.kyc.domain.repo;

import com.evdatro.android.kyc.domain.entity.resp.PassportVerifyResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface PassportInfoRepo {

    Result<ModelError, PassportVerifyResp> passportConfirmInfo(UserCredential userCredential, String token);
}
