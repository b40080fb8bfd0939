/*
 * Talks to the remote service through CGS to read the user's mobile number, obtain an OTP ticket
 * and check a submitted code. Each method builds a string map that carries a request id from
 * Utils.buildRequestId, posts it, and reads fields from the map body of the response. The mobile
 * query always sends the credential's access key and token. The send and verify calls do the same
 * only when the credential is non-null, and otherwise call the same path without authentication.
 * Parsing failures become CGSClientError, and every network-side error is converted with
 * ModelError.fromNetworkError, so callers only ever see ModelError on the left.
 */
package com.evdatro.android.rskidf.otp.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSClientError;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.rskidf.common.domain.util.Utils;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.common.domain.value.RetryTimes;
import com.evdatro.android.rskidf.common.domain.value.Verification;
import com.evdatro.android.rskidf.common.domain.value.VerifyMessage;
import com.evdatro.android.rskidf.common.domain.value.VerifyMethod;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.otp.domain.repo.OTPRemoteRepo;
import com.evdatro.android.rskidf.otp.domain.value.OTPCode;
import com.evdatro.android.rskidf.otp.domain.value.OTPTicket;
import com.evdatro.android.rskidf.otp.domain.value.UserMobile;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.HashMap;
import java.util.Map;

public class OTPRemoteRepoImpl implements OTPRemoteRepo {

    @Override
    public Result<ModelError, UserMobile> queryUserMobile(UserCredential userCredential) {
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("requestId", Utils.buildRequestId().value);
        // Only an authenticated call is made here, so a null credential throws a
        // NullPointerException at userCredential.accessKey() before any request is sent.
        Result<CGSNetworkError, CGSResponse<Map>> result = CGS.authCall(CGSRequest.with(
                CGSEndpoint.with("/personal/member/info/query"), sendMap
        ), Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value)), Map.class);
        // A missing body falls back to an empty map, so an absent "mobile" key makes toString
        // throw on null inside Result.trying; that throwable is wrapped as a CGSClientError rather
        // than escaping.
        return result.flatMap(response -> Result.trying(() -> UserMobile.with(
                response.body.getOrElse(() -> new HashMap<>()).get("mobile").toString()
        )).mapLeft(error -> CGSClientError.with(error)))
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, OTPTicket> createOTP(UserCredential userCredential, IdentifyTicket identifyTicket) {
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("identifyTicket", identifyTicket.value);
        sendMap.put("requestId", Utils.buildRequestId().value);
        Result<CGSNetworkError, CGSResponse<Map>> result;
        // A null credential means there is no session, so the same send path is called without
        // access key or token.
        if (userCredential == null) {
            result = CGS.unAuthCall(CGSRequest.with(
                    CGSEndpoint.with("/risk-identify/v1/authed/otp/send"), sendMap
            ), Map.class);
        } else {
            result = CGS.authCall(CGSRequest.with(
                    CGSEndpoint.with("/risk-identify/v1/authed/otp/send"), sendMap
            ), Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value)), Map.class);
        }
        return result.flatMap(response -> {
            Result<CGSNetworkError, Map> mapResult = response.safeGetBody();
            // When the body cannot be read, an empty map is used instead, which yields a null
            // ticket and leads to the error branch below.
            String ticket = (String) ((Map) mapResult.rightValue().getOrElse(() -> new HashMap<>())).get("otpTicket");
            // A response without "otpTicket" is treated as a failure even when the network call
            // succeeded.
            if (ticket != null) {
                return Result.lift(OTPTicket.with(ticket));
            }
            // The server's head message becomes the error text, so callers can show why no ticket
            // was issued.
            return Result.liftLeft(CGSClientError.with(new Throwable(response.head.msg)));
        }).mapLeft(ModelError::fromNetworkError);
    }


    @Override
    public Result<ModelError, Tuple2<Verification, RetryTimes>> matchOTPCode(UserCredential userCredential, IdentifyTicket identifyTicket, OTPTicket otpTicket, OTPCode otpCode) {
        Map<String, String> sendMap = new HashMap<>();
        sendMap.put("requestId", Utils.buildRequestId().value);
        sendMap.put("identifyTicket", identifyTicket.value);
        sendMap.put("otpTicket", otpTicket.value);
        sendMap.put("otpCode", otpCode.value);
        Result<CGSNetworkError, CGSResponse<Map>> responseResult;
        // This mirrors createOTP: with no credential, the verify path is called unauthenticated.
        if (userCredential == null) {
            responseResult = CGS.unAuthCall(CGSRequest.with(
                    CGSEndpoint.with("/risk-identify/v1/authed/otp/verify"), sendMap
            ), Map.class);
        } else {
            responseResult = CGS.authCall(CGSRequest.with(
                    CGSEndpoint.with("/risk-identify/v1/authed/otp/verify"), sendMap
            ), Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value)), Map.class);
        }
        // Anything thrown while building the result, such as a non-string "result" value failing
        // its cast, is caught by Result.trying and turned into a CGSClientError.
        return responseResult
                .flatMap(response -> Result.trying(() -> {
                    Map map = response.body.getOrElse(HashMap::new);
                    // Either field may be absent, leaving null, which is passed on as-is to
                    // VerifyResult.getResult and VerifyMessage.with.
                    String result = (String) map.get("result");
                    String message = (String) map.get("message");
                    int retryTimes = 0;
                    // The count is read only when the key is present, and the cast sits inside the
                    // try. So "3" gives 3, while "three" or a non-string value is swallowed and
                    // leaves 0.
                    if (map.containsKey("retryTimes")) {
                        try {
                            retryTimes = Integer.parseInt((String) map.get("retryTimes"));
                        } catch (Exception e) {
                            // an unparsable value keeps the default of 0
                        }
                    }
                    // The method is fixed to OTP, and the outcome is the server's result string
                    // mapped through VerifyResult.getResult.
                    Tuple2<Verification, RetryTimes> tuple2 = Tuple2.with(
                            Verification.with(VerifyMethod.OTP, VerifyResult.getResult(result), VerifyMessage.with(message)),
                            RetryTimes.with(retryTimes)
                    );
                    return tuple2;
                }).mapLeft(error -> CGSClientError.with(error)))
                .mapLeft(ModelError::fromNetworkError);
    }
}
