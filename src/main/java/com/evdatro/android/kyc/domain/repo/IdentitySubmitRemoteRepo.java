/*
 * A single call, submitInit, for the credential's user and a Token value. It returns a ModelError
 * or a SubmitResp.
 */
package com.evdatro.android.kyc.domain.repo;

import com.evdatro.android.kyc.domain.entity.resp.SubmitResp;
import com.evdatro.android.kyc.domain.value.Token;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface IdentitySubmitRemoteRepo {

    Result<ModelError, SubmitResp> submitInit(UserCredential userCredential, Token token);
}
