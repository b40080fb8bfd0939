/*
 * Runs the server calls that change a signed-in user's mobile number, each returning a Result
 * whose left side is a ModelError. Each method first null-checks its arguments inside
 * Result.trying, so a missing argument becomes a local-exception ModelError instead of a thrown
 * exception. Only when those checks pass does it build a parameter map and send it through
 * CGS.authCall with the credential's value. The init call turns a missing response body into a
 * local-exception error, while the OTP and change calls use safeGetBody before mapping errors, so
 * their body failures are reported through fromNetworkError. The OTP call returns a Ticket, and
 * the change call takes a Ticket together with a Code.
 */
package com.evdatro.android.profile.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.profile.domain.repo.MobileRepo;
import com.evdatro.android.profile.domain.repo.impl.dto.DifferentCheckRsp;
import com.evdatro.android.profile.domain.repo.impl.dto.MobileChangeInitRsp;
import com.evdatro.android.profile.domain.repo.impl.dto.MobileChangeResp;
import com.evdatro.android.profile.domain.repo.impl.dto.OTPRsp;
import com.evdatro.android.profile.domain.value.Code;
import com.evdatro.android.profile.domain.value.Mobile;
import com.evdatro.android.profile.domain.value.Ticket;
import com.evdatro.android.profile.domain.value.Token;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class MobileRemoteRepoImpl implements MobileRepo {


    @Override
    public Result<ModelError, MobileChangeInitRsp> mobileChangeInit(UserCredential userCredential, Token token) {
        // requireNonNull throws NullPointerException, which Result.trying captures and
        // fromLocalException converts; the flatMap below runs only when every check passes, which
        // is why token.value can be read there without another check.
        return Result.trying(() -> {
            Objects.requireNonNull(userCredential, "mobileChangeInit#userCredential is null!");
            Objects.requireNonNull(token, "mobileChangeInit#token is null!");
            return Nothing.instance;
        })
                .mapLeft(ModelError::fromLocalException)
                .flatMap(nothing -> {
                    // The init request body holds only the token, under the key "token".
                    Map<String, Object> map = new HashMap<>();
                    map.put("token", token.value);
                    // Call failures are converted by fromNetworkError first; reading the body with
                    // unsafeGet is then wrapped in Result.trying, so an absent body yields a
                    // local-exception ModelError rather than a throw.
                    return CGS.authCall(
                            CGSRequest.with(
                                    CGSEndpoint.with("/personal/mobile/change/init"),
                                    map
                            ),
                            userCredential.value, MobileChangeInitRsp.class)
                            .mapLeft(ModelError::fromNetworkError)
                            .flatMap(response -> Result.trying(response.body::unsafeGet).mapLeft(ModelError::fromLocalException));
                });
    }
    /**
     * Sends token, ticket and mobile to the OTP endpoint and returns the ticket field of the
     * OTPRsp rewrapped as a Ticket.
     */
    @Override
    public Result<ModelError, Ticket> mobileSendOTP(UserCredential userCredential, Token token, Ticket ticket, Mobile mobile) {
        return Result.trying(() -> {
                    Objects.requireNonNull(userCredential, "mobileSendOTP#userCredential is null!");
                    Objects.requireNonNull(token, "mobileSendOTP#token is null!");
                    Objects.requireNonNull(ticket, "mobileSendOTP#ticket is null!");
                    Objects.requireNonNull(mobile, "mobileSendOTP#mobile is null!");
                    return Nothing.instance;
        })
                .mapLeft(ModelError::fromLocalException)
                .flatMap(nothing -> {
                    // Each key carries the raw value of its wrapper object; the ticket is whatever
                    // the caller passes in, not one stored by this class.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("token", token.value);
                    map.put("ticket", ticket.value);
                    map.put("mobile", mobile.value);
                    // safeGetBody runs before mapLeft, so a missing body stays in the
                    // network-error type and goes through fromNetworkError together with call
                    // failures; mapRight runs only on success.
                    return CGS.authCall(
                            CGSRequest.with(
                                    CGSEndpoint.with("/personal/mobile/change/send/otp"),
                                    map
                            ),
                            userCredential.value, OTPRsp.class)
                            .flatMap(response -> response.safeGetBody())
                            .mapLeft(ModelError::fromNetworkError)
                            .mapRight(rsp->Ticket.with(rsp.ticket));
                });
    }

    /**
     * Submits token, ticket and the verification code, and returns the server's MobileChangeResp
     * without further conversion.
     */
    @Override
    public Result<ModelError, MobileChangeResp> mobileChange(UserCredential userCredential, Token token, Ticket ticket, Code code) {
        return Result.trying(() -> {
                    Objects.requireNonNull(userCredential, "mobileChange#userCredential is null!");
                    Objects.requireNonNull(token, "mobileChange#token is null!");
                    Objects.requireNonNull(ticket, "mobileChange#ticket is null!");
                    Objects.requireNonNull(code, "mobileChange#code is null!");
                    return Nothing.instance;
                })
                .mapLeft(ModelError::fromLocalException)
                .flatMap(nothing -> {
                    // Uses the same key convention as the OTP request, with "code" in place of
                    // "mobile".
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("token", token.value);
                    map.put("ticket", ticket.value);
                    map.put("code", code.value);
                    // As in mobileSendOTP, both call failures and body-extraction failures end up
                    // converted by fromNetworkError.
                    return CGS.authCall(
                            CGSRequest.with(
                                    CGSEndpoint.with("/personal/mobile/change"),
                                    map
                            ),
                            userCredential.value, MobileChangeResp.class)
                            .flatMap(response -> response.safeGetBody())
                            .mapLeft(ModelError::fromNetworkError);
                });
    }

    @Override
    public Result<ModelError, DifferentCheckRsp> differentCheck(UserCredential userCredential) {
        return null;
    }
}
