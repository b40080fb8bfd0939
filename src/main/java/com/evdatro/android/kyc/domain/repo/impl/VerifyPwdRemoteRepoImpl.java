/*
 * Sends three authenticated requests to the remote service: pay-password verification, the start
 * of a forgotten-password flow, and a salt fetch. Each returns the decoded response body as a
 * Result. Every method checks the credential first, inside Result.trying, so a null credential
 * comes back as a ModelError from fromLocalException instead of being thrown. Only after that
 * check passes does the method build a body-less CGSRequest and send it through CGS.authCall with
 * the credential's value. It then unwraps the body with safeGetBody and maps any network-side
 * failure to a ModelError. No state is kept between calls, so one instance can be shared.
 */
package com.evdatro.android.kyc.domain.repo.impl;

import com.evdatro.android.kyc.domain.entity.req.PwdVerifyReq;
import com.evdatro.android.kyc.domain.entity.resp.PwdForgetResp;
import com.evdatro.android.kyc.domain.entity.resp.PwdVerifyResp;
import com.evdatro.android.kyc.domain.repo.VerifyPwdRemoteRepo;
import com.evdatro.android.kyc.domain.value.SaltResp;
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

public final class VerifyPwdRemoteRepoImpl implements VerifyPwdRemoteRepo {
    @Override
    public Result<ModelError, PwdVerifyResp> pwdVerify(UserCredential token, PwdVerifyReq req) {
        // The null check runs inside trying so a NullPointerException becomes a Left. The flatMap
        // below runs only when the check passes, so no request goes out without a credential.
        return Result.trying(() -> {
            Objects.requireNonNull(token, "UserCredential should not be null!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(__ -> {
            // The request is typed Nothing, so no body is sent; only the endpoint path and the
            // auth value go over the wire.
            CGSRequest<Nothing> cgsRequest = CGSRequest.with(CGSEndpoint.with("personal/paypassword/verify"));
            Result<CGSNetworkError, CGSResponse<PwdVerifyResp>> result = CGS.authCall(cgsRequest, token.value, PwdVerifyResp.class);
            // Transport errors and body-extraction errors both arrive as CGSNetworkError and pass
            // through one fromNetworkError mapping. Callers therefore see a single ModelError type
            // whichever step failed.
            return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }

    @Override
    public Result<ModelError, PwdForgetResp> forgetPwdInit(UserCredential token) {
        return Result.trying(() -> {
            Objects.requireNonNull(token, "UserCredential should not be null!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(__ -> {
            CGSRequest<Nothing> cgsRequest = CGSRequest.with(CGSEndpoint.with("personal/paypassword/forget/init"));
            Result<CGSNetworkError, CGSResponse<PwdForgetResp>> result = CGS.authCall(cgsRequest, token.value, PwdForgetResp.class);
            return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }

    @Override
    public Result<ModelError, SaltResp> getSalt(UserCredential userCredential) {
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential, "token must not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(__ -> {
            CGSRequest<Nothing> cgsRequest = CGSRequest.with(CGSEndpoint.with("common/getSalt"));
            Result<CGSNetworkError, CGSResponse<SaltResp>> result = CGS.authCall(cgsRequest, userCredential.value, SaltResp.class);
            return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });
    }
}
