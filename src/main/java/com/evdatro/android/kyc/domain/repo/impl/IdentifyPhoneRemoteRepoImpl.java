/*
 * Sends three authenticated calls for the phone step: a body-less query of the member's mobile, an
 * SMS send and an SMS verify that post the caller's request objects. Each method runs the same
 * pipeline. A Result.trying guard checks the credential, and its exception side is turned into a
 * ModelError by fromLocalException. The flatMap stage then builds a CGSRequest, sends it with
 * CGS.authCall using userCredential.value, unwraps the body with safeGetBody and maps any
 * CGSNetworkError to a ModelError. Local and network failures both come back as a ModelError on
 * the left side of the Result.
 */
package com.evdatro.android.kyc.domain.repo.impl;

import com.evdatro.android.kyc.domain.entity.req.SmsSendReq;
import com.evdatro.android.kyc.domain.entity.req.SmsVerifyReq;
import com.evdatro.android.kyc.domain.entity.resp.SmsVerifyResp;
import com.evdatro.android.kyc.domain.repo.IdentifyPhoneRemoteRepo;
import com.evdatro.android.kyc.domain.value.MobileResp;
import com.evdatro.android.kyc.domain.value.SmsTicketResp;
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

public class IdentifyPhoneRemoteRepoImpl implements IdentifyPhoneRemoteRepo {
    @Override
    public Result<ModelError, MobileResp> queryUserMobile(UserCredential userCredential) {
        return Result.trying(() -> {
            // The guard yields only the Nothing placeholder and exists for the null check. A null
            // credential becomes a local-exception ModelError, so the flatMap stage, which reads
            // userCredential.value, is not reached.
            Objects.requireNonNull(userCredential, "userCredential must not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    CGSRequest<Nothing> cgsRequest = CGSRequest.with(CGSEndpoint.with("personal/member/info/query"));
                    // authCall decodes the reply into MobileResp.class. safeGetBody then extracts
                    // the body as another Result with a CGSNetworkError left, so the chain keeps
                    // one error type until mapLeft converts it.
                    Result<CGSNetworkError, CGSResponse<MobileResp>> cgsResult = CGS.authCall(cgsRequest, userCredential.value, MobileResp.class);
                    return cgsResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }

    @Override
    public Result<ModelError, SmsTicketResp> smsSend(UserCredential userCredential, SmsSendReq request) {
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential, "userCredential must not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    // Only the credential is null-checked above; request is handed to CGSRequest
                    // as the body just as it was passed.
                    CGSRequest<SmsSendReq> cgsRequest = CGSRequest.with(CGSEndpoint.with("personal/sms/send"), request);
                    Result<CGSNetworkError, CGSResponse<SmsTicketResp>> cgsResult = CGS.authCall(cgsRequest, userCredential.value, SmsTicketResp.class);
                    return cgsResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }

    @Override
    public Result<ModelError, SmsVerifyResp> smsVerify(UserCredential userCredential, SmsVerifyReq request) {
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential, "userCredential must not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    CGSRequest<SmsVerifyReq> cgsRequest = CGSRequest.with(CGSEndpoint.with("personal/kyc/sms/verify"), request);
                    Result<CGSNetworkError, CGSResponse<SmsVerifyResp>> cgsResult = CGS.authCall(cgsRequest, userCredential.value, SmsVerifyResp.class);
                    return cgsResult.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
                });
    }
}
