/*
 * Fetches the KYC audit information for a token by posting a one-field map body to the auditInfo
 * endpoint with the user's credential. It uses the same check-then-call Result pipeline as the
 * other KYC repositories: a null credential yields a local ModelError, and network or body
 * failures yield a network ModelError.
 */
package com.evdatro.android.kyc.domain.repo.impl;

import com.evdatro.android.kyc.domain.entity.resp.VerifyInfoResp;
import com.evdatro.android.kyc.domain.repo.IdentifyVerifyInfoRemoteRepo;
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

public final class IdentifyVerifyInfoRemoteRepoImpl implements IdentifyVerifyInfoRemoteRepo {
    @Override
    public Result<ModelError, VerifyInfoResp> queryVerifyInfo(UserCredential userCredential, Token token) {
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential, "userCredential must not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    // The body is a plain map holding only the token's value under the key
                    // "token", so no request class is needed. The token itself is read here, after
                    // the credential guard, and that guard does not check it.
                    Map<String, String> bodyMap = new HashMap<>();
                    bodyMap.put("token", token.value);
                    CGSRequest<Map<String, String>> cgsRequest = CGSRequest.with(CGSEndpoint.with("personal/kyc/auditInfo"), bodyMap);
                    Result<CGSNetworkError, CGSResponse<VerifyInfoResp>> cgsResult = CGS.authCall(cgsRequest, userCredential.value, VerifyInfoResp.class);
                    return cgsResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }
}
