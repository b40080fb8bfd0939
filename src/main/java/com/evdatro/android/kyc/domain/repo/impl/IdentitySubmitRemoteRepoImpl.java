/*
 * Starts KYC submission for a token by posting {"token": token.value} to the initSubmitType
 * endpoint and decoding the reply as SubmitResp. It follows the shared repository pipeline: the
 * Result.trying guard turns a null credential into a local ModelError. Only after that check does
 * flatMap build and send the authenticated request, unwrap the body and turn network failures into
 * ModelErrors.
 */
package com.evdatro.android.kyc.domain.repo.impl;

import com.evdatro.android.kyc.domain.entity.resp.SubmitResp;
import com.evdatro.android.kyc.domain.repo.IdentitySubmitRemoteRepo;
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

public final class IdentitySubmitRemoteRepoImpl implements IdentitySubmitRemoteRepo {
    @Override
    public Result<ModelError, SubmitResp> submitInit(UserCredential userCredential, Token token) {
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    Map<String, String> bodyMap = new HashMap<>();
                    bodyMap.put("token", token.value);
                    CGSRequest<Map<String, String>> cgsRequest = CGSRequest.with(CGSEndpoint.with(
                            "personal/kyc/initSubmitType"), bodyMap);
                    // The credential's value is read only inside flatMap, which runs after the
                    // guard has found the credential non-null.
                    Result<CGSNetworkError, CGSResponse<SubmitResp>> cgsResult = CGS.authCall(
                            cgsRequest, userCredential.value, SubmitResp.class);
                    return cgsResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }
}
