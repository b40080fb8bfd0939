/*
 * Queries queryActiveResult for the credential's user, returning a ModelError or a
 * QueryActiveResultResp.
 */
package com.evdatro.android.kyc.domain.repo;

import com.evdatro.android.kyc.domain.entity.resp.QueryActiveResultResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface KycResultRepo {

    Result<ModelError, QueryActiveResultResp> queryActiveResult(UserCredential userCredential);
}
