/*
 * Posts map bodies to two KYC contract endpoints with the user's credential. identityContract
 * sends a Token's value, and signProtocol sends a raw token string plus an agree string. Both
 * decode into NextStepResp and use the shared pipeline: a null credential becomes a local
 * ModelError before any request is built, and network or body failures become network ModelErrors.
 */
package com.evdatro.android.kyc.domain.repo.impl;

import com.evdatro.android.hundun.dto.kyc.NextStepResp;
import com.evdatro.android.kyc.domain.repo.IdentityContractRemoteRepo;
import com.evdatro.android.kyc.domain.value.Token;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class IdentityContractRemoteRepoImpl implements IdentityContractRemoteRepo {
    @Override
    public Result<ModelError, NextStepResp> identityContract(UserCredential userCredential, Token token) {
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    // identityContract unwraps the Token through its value field, so the body
                    // carries the plain string under "token".
                    Map<String, String> bodyMap = new HashMap<>();
                    bodyMap.put("token", token.value);
                    CGSRequest<Map<String, String>> cgsRequest = CGSRequest.with(CGSEndpoint.with("personal/kyc/contract"), bodyMap);
                    Result<CGSNetworkError, CGSResponse<NextStepResp>> cgsResult = CGS.authCall(cgsRequest, userCredential.value, NextStepResp.class);
                    return cgsResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }

    @Override
    public Result<ModelError, NextStepResp> signProtocol(UserCredential userCredential, String token, String agree) {
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    // Both strings go into the map as passed, and agree is sent verbatim under
                    // "agree", so its accepted form is left to the caller and the endpoint.
                    // HashMap allows null values, so a null token or agree is stored as a null
                    // entry.
                    Map<String, String> bodyMap = new HashMap<>();
                    bodyMap.put("token", token);
                    bodyMap.put("agree", agree);
                    CGSRequest<Map<String, String>> cgsRequest = CGSRequest.with(CGSEndpoint.with("personal/kyc/passport/signProtocol"), bodyMap);
                    Result<CGSNetworkError, CGSResponse<NextStepResp>> cgsResult = CGS.authCall(cgsRequest, userCredential.value, NextStepResp.class);
                    return cgsResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }
}
