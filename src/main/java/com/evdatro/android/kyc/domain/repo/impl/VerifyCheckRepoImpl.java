/*
 * Wraps four authenticated server checks: KYC status, the cashnowKycInfo check, a payment-password
 * check and a scene-based pre-check. Every method follows the same steps. It rejects a null
 * credential as a local ModelError without sending anything, then posts through CGS.authCall with
 * the credential value. Finally it unwraps the body with safeGetBody and maps network failures to
 * ModelError. checkKycVerify and checkCashNowVerify share the KycStatusReq body and the
 * KycStatusResp result and differ only in endpoint path.
 */
package com.evdatro.android.kyc.domain.repo.impl;

import com.evdatro.android.kyc.domain.entity.req.KycStatusReq;
import com.evdatro.android.kyc.domain.entity.resp.KycStatusResp;
import com.evdatro.android.kyc.domain.entity.resp.PwdCheckResp;
import com.evdatro.android.kyc.domain.repo.VerifyCheckRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.payment.kyc.api.CheckResult;
import com.evdatro.android.payment.kyc.api.value.CheckScene;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class VerifyCheckRepoImpl implements VerifyCheckRepo {
    @Override
    public Result<ModelError, KycStatusResp> checkKycVerify(UserCredential token, KycStatusReq statusReq) {
        return Result.trying(()->{
            Objects.requireNonNull(token);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(nothing -> {
            CGSRequest<KycStatusReq> cgsRequest = CGSRequest.with(CGSEndpoint.with("personal/kyc/kycStatus"),statusReq);
            Result<CGSNetworkError, CGSResponse<KycStatusResp>> result = CGS.authCall(cgsRequest, token.value, KycStatusResp.class);
            return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }

    @Override
    public Result<ModelError, KycStatusResp> checkCashNowVerify(UserCredential token, KycStatusReq statusReq) {
        return Result.trying(()->{
            Objects.requireNonNull(token);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(nothing -> {
            CGSRequest<KycStatusReq> cgsRequest = CGSRequest.with(CGSEndpoint.with("personal/kyc/cashnowKycInfo"),statusReq);
            Result<CGSNetworkError, CGSResponse<KycStatusResp>> result = CGS.authCall(cgsRequest, token.value, KycStatusResp.class);
            return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }

    @Override
    public Result<ModelError, PwdCheckResp> pswCheck(UserCredential token) {
        return Result.trying(()->{
                    Objects.requireNonNull(token);
                    return Nothing.instance;
                })
                .mapLeft(ModelError::fromLocalException)
                .flatMap(nothing -> {
                    // The request has no body, so the credential passed to authCall is its only
                    // input.
                    CGSRequest<Nothing> cgsRequest = CGSRequest.with(CGSEndpoint.with("personal/paypassword/check"));
                    Result<CGSNetworkError, CGSResponse<PwdCheckResp>> result = CGS.authCall(cgsRequest, token.value, PwdCheckResp.class);
                    return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }

    @Override
    public Result<ModelError, CheckResult> beforeCheck(UserCredential accessToken, CheckScene checkScene) {
        return Result.trying(()->{
                    Objects.requireNonNull(accessToken);
                    return Nothing.instance;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(nothing -> {
                    // The scene value is put under "scene" first and externalParam is copied
                    // afterwards, so an externalParam entry keyed "scene" would replace it.
                    Map<String, String> map = new HashMap<>();
                    map.put("scene", checkScene.value);
                    // A null externalParam is skipped and only the scene is sent; an empty map
                    // adds nothing.
                    if (checkScene.externalParam != null){
                        map.putAll(checkScene.externalParam);
                    }
                    Result<CGSNetworkError, CGSResponse<CheckResult>> result = CGS.authCall(CGSRequest.with(CGSEndpoint.with("/personal/beforeCheck"), map),
                            accessToken.value, CheckResult.class);
                    return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }
}
