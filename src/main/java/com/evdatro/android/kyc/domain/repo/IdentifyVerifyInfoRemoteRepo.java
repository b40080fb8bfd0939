/*
 * Fetches verify info for the credential's user and a Token value, returning a ModelError or a
 * VerifyInfoResp.
 */
package com.evdatro.android.kyc.domain.repo;

import com.evdatro.android.kyc.domain.entity.resp.VerifyInfoResp;
import com.evdatro.android.kyc.domain.value.Token;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface IdentifyVerifyInfoRemoteRepo {

    Result<ModelError, VerifyInfoResp> queryVerifyInfo(UserCredential userCredential, Token token);
}
