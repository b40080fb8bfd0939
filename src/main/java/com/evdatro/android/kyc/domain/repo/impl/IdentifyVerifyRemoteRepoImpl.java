/*
 * Queries KYC status and payment-password status, and starts the KYC and passport flows, each with
 * a body-less authenticated request. All four methods share one pipeline: Result.trying runs a
 * null check on the credential, and its failure is mapped with ModelError.fromLocalException. Only
 * on success does flatMap build the CGSRequest, call CGS.authCall with userCredential.value and
 * the expected response class, and unwrap the body. The class keeps no state, and none of its
 * methods calls another.
 */
package com.evdatro.android.kyc.domain.repo.impl;

import com.evdatro.android.hundun.dto.kyc.KycInitResp;
import com.evdatro.android.kyc.domain.entity.resp.KycStatusResp;
import com.evdatro.android.kyc.domain.entity.resp.PassportInitResp;
import com.evdatro.android.kyc.domain.entity.resp.PwdCheckResp;
import com.evdatro.android.kyc.domain.repo.IdentifyVerifyRemoteRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.Objects;

public class IdentifyVerifyRemoteRepoImpl implements IdentifyVerifyRemoteRepo {
    @Override
    public Result<ModelError, KycStatusResp> queryKycStatus(UserCredential userCredential) {
        return Result.trying(() -> {
            // Unlike the phone repository, the check passes no message, so the
            // NullPointerException carries none.
            Objects.requireNonNull(userCredential);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    // CGSRequest.with is given only the endpoint, which makes the request type
                    // parameter Nothing; the server's reply is still decoded into KycStatusResp.
                    CGSRequest<Nothing> cgsRequest = CGSRequest.with(CGSEndpoint.with("personal/kyc/kycStatus"));
                    Result<CGSNetworkError, CGSResponse<KycStatusResp>> cgsResult = CGS.authCall(cgsRequest, userCredential.value, KycStatusResp.class);
                    return cgsResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }

    @Override
    public Result<ModelError, PwdCheckResp> queryPwdSetStatus(UserCredential userCredential) {
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    CGSRequest<Nothing> cgsRequest = CGSRequest.with(CGSEndpoint.with("personal/paypassword/check"));
                    Result<CGSNetworkError, CGSResponse<PwdCheckResp>> cgsResult = CGS.authCall(cgsRequest, userCredential.value, PwdCheckResp.class);
                    return cgsResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }

    @Override
    public Result<ModelError, KycInitResp> kycInit(UserCredential userCredential) {
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    // This path starts with a slash while the other paths in this class do not;
                    // CGSEndpoint receives it unchanged.
                    CGSRequest<Nothing> cgsRequest = CGSRequest.with(CGSEndpoint.with("/personal/kyc/v2/init"));
                    // KycInitResp comes from the hundun dto package rather than the kyc entity
                    // package, but it passes through the same safeGetBody and fromNetworkError
                    // steps.
                    Result<CGSNetworkError, CGSResponse<KycInitResp>> cgsResult = CGS.authCall(cgsRequest, userCredential.value, KycInitResp.class);
                    return cgsResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }

    @Override
    public Result<ModelError, PassportInitResp> passportInit(UserCredential userCredential) {
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential);
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    CGSRequest<Nothing> cgsRequest = CGSRequest.with(CGSEndpoint.with("personal/kyc/passport/init"));
                    Result<CGSNetworkError, CGSResponse<PassportInitResp>> cgsResult = CGS.authCall(cgsRequest, userCredential.value, PassportInitResp.class);
                    return cgsResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }
}
