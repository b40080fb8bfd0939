/*
 * Both calls answer with a NextStepResp or a ModelError. identityContract takes a Token value,
 * while signProtocol takes the token and the agree flag as plain strings.
 */
package com.evdatro.android.kyc.domain.repo;

import com.evdatro.android.hundun.dto.kyc.NextStepResp;
import com.evdatro.android.kyc.domain.value.Token;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface IdentityContractRemoteRepo {

    Result<ModelError, NextStepResp> identityContract(UserCredential userCredential, Token token);

    Result<ModelError, NextStepResp> signProtocol(UserCredential userCredential, String token, String agree);
}
