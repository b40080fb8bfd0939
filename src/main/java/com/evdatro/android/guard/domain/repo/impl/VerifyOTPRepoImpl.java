/*
 * Calls the SMS endpoints of the CGS server: looking up the user's mobile number, sending an SMS
 * of a given type, and posting an SmsVerifyReq for verification. Each method checks its arguments
 * inside trying, so a null gives a local ModelError before any call. It then makes an
 * authenticated call and maps the reply body to a small value, either a Mobile or a Ticket.
 * Network failures and replies without a usable body give a network ModelError.
 */
package com.evdatro.android.guard.domain.repo.impl;

import com.evdatro.android.guard.domain.repo.VerifyOTPRepo;
import com.evdatro.android.guard.domain.repo.impl.req.SmsVerifyReq;
import com.evdatro.android.guard.domain.repo.impl.resp.SMSResp;
import com.evdatro.android.guard.domain.repo.impl.resp.UserMobileResp;
import com.evdatro.android.guard.domain.value.Mobile;
import com.evdatro.android.guard.domain.value.SmsType;
import com.evdatro.android.guard.domain.value.Ticket;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import static com.evdatro.android.unbreakable.Result.trying;

public class VerifyOTPRepoImpl implements VerifyOTPRepo {
    @Override
    public Result<ModelError, Mobile> queryUserMobile(UserCredential userCredential) {
        // Only the credential is checked, because the mobile lookup takes no other input.
        return trying(() -> {
            Objects.requireNonNull(userCredential, "UserCredential should not be null!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    // This request carries no body, only the endpoint.
                    CGSRequest<Nothing> cgsRequest = CGSRequest.with(CGSEndpoint.with("/personal/member/info/query"));
                    Result<CGSNetworkError, CGSResponse<UserMobileResp>> result = CGS.authCall(cgsRequest, (Tuple2) userCredential.value, UserMobileResp.class);
                    // Only the mobile field of the member info reply is kept, wrapped as a Mobile.
                    return result.flatMap(CGSResponse::safeGetBody)
                            .mapRight(resp -> Mobile.with(resp.mobile))
                            .mapLeft(ModelError::fromNetworkError);
                });
    }

    @Override
    public Result<ModelError, Ticket> sendSMS(UserCredential userCredential, SmsType type) {
        return trying(() -> {
            Objects.requireNonNull(userCredential, "UserCredential should not be null!");
            Objects.requireNonNull(type, "SmsType should not be null!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    // The SMS type is sent as the "type" entry of a string map, using the type's
                    // value.
                    Map<String, String> map = new HashMap<>();
                    map.put("type", type.value);
                    CGSRequest<Map<String, String>> cgsRequest = CGSRequest.with(CGSEndpoint.with("/personal/sms/send"), map);
                    Result<CGSNetworkError, CGSResponse<SMSResp>> result = CGS.authCall(cgsRequest, (Tuple2) userCredential.value, SMSResp.class);
                    // The reply's ticket field becomes the returned Ticket.
                    return result.flatMap(CGSResponse::safeGetBody)
                            .mapRight(resp -> Ticket.with(resp.ticket))
                            .mapLeft(ModelError::fromNetworkError);
                });
    }

    @Override
    public Result<ModelError, Ticket> smsVerify(UserCredential userCredential, SmsVerifyReq request) {
        // Returning Nothing only starts the chain; the verify call runs only when both arguments
        // are non-null.
        return trying(() -> {
            Objects.requireNonNull(userCredential, "UserCredential should not be null!");
            Objects.requireNonNull(request, "SmsVerifyReq should not be null!");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    // The SmsVerifyReq object is sent directly as the body, whereas sendSMS builds
                    // a map.
                    CGSRequest<SmsVerifyReq> cgsRequest = CGSRequest.with(CGSEndpoint.with("/personal/sms/verify"), request);
                    Result<CGSNetworkError, CGSResponse<SMSResp>> result = CGS.authCall(cgsRequest, (Tuple2) userCredential.value, SMSResp.class);
                    // Verification replies use the same SMSResp type as sending, and again only
                    // their ticket field is returned.
                    return result.flatMap(CGSResponse::safeGetBody)
                            .mapRight(resp -> Ticket.with(resp.ticket))
                            .mapLeft(ModelError::fromNetworkError);
                });
    }
}
