/*
 * Calls the server for four steps of FIDO device verification: turning device verification off,
 * sending the device's AAIDs for an ability check, fetching an authentication request, and
 * submitting the signed content for verification. Every method builds a body map and sends it with
 * the user's access key and token when a credential is present, or without them otherwise, then
 * reads one field of the response inside Result.trying. Network failures and any exception raised
 * while reading the response, wrapped as CGSClientError, both leave as ModelError through
 * ModelError.fromNetworkError. The device info read once in the constructor goes into every
 * request body except the close call.
 */
package com.evdatro.android.rskidf.password.domain.repo.impl;

import android.text.TextUtils;
import android.util.Log;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.DeviceInfo;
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
import com.evdatro.android.rskidf.common.domain.value.Verification;
import com.evdatro.android.rskidf.common.domain.value.VerifyMessage;
import com.evdatro.android.rskidf.common.domain.value.VerifyMethod;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.common.domain.value.pojo.VerifyResultRsp;
import com.evdatro.android.rskidf.password.domain.repo.FidoRemoteRepo;
import com.evdatro.android.rskidf.password.domain.value.biz.AAID;
import com.evdatro.android.rskidf.password.domain.value.biz.FidoAuthenticator;
import com.evdatro.android.rskidf.password.domain.value.biz.UAFAuthReq;
import com.evdatro.android.rskidf.password.domain.value.biz.UAFDeRegReq;
import com.evdatro.android.rskidf.password.domain.value.biz.UAFRegCheckReq;
import com.evdatro.android.rskidf.password.domain.value.req.VerifyFidoReq;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FidoRemoteRepoImpl implements FidoRemoteRepo {
    /**
     * Device info read at construction; it stays null if Env.findDeviceInfo yields no right value,
     * and then a null deviceAppInfo entry goes into each request body that uses it.
     */
    private DeviceInfo deviceAppInfo;

    public FidoRemoteRepoImpl() {
        // The lambda runs only when device info is available, and nothing here reads it again
        // later, so the value is fixed for this instance's lifetime.
        Env.findDeviceInfo().rightValue().foreach(deviceInfo -> {
            deviceAppInfo = deviceInfo;
        });
    }

    @Override
    public Result<ModelError, UAFDeRegReq> closeDeviceVerify(Option<UserCredential> userCredential, String ticket, FidoAuthenticator fidoAuthenticator) {

        Map<String, String> sendMap = new HashMap<>();
        // Only FIDO_FINGER maps to "finger"; every other authenticator value is sent as "face".
        if (fidoAuthenticator.equals(FidoAuthenticator.FIDO_FINGER)) {
            sendMap.put("verifyMethod", "finger");
        } else {
            sendMap.put("verifyMethod", "face");
        }
        Result<CGSNetworkError, CGSResponse<Map>> result;

        // With a credential, the access key and token go with the call and the ticket argument is
        // not sent.
        if (userCredential.isSome()) {
            result = CGS.authCall(
                    CGSRequest.with(
                            CGSEndpoint.with("personal/closeDeviceVerify"),
                            sendMap
                    ),
                    Tuple2.with(CGSAccessKey.with(userCredential.unsafeGet().accessKey().value),
                            CGSAccessToken.with(userCredential.unsafeGet().accessToken().value)),
                    Map.class);
        } else {
            // Only the unauthenticated call carries riskTicket alongside verifyMethod.
            sendMap.put("riskTicket", ticket);
            result = CGS.unAuthCall(CGSRequest.with(
                    CGSEndpoint.with("personal/closeDeviceVerify"),
                    sendMap
            ), Map.class);
        }
        Log.e("LIB_RISK", "FidoRemote closeDeviceVerify req sent");
        return result.flatMap(cgsResponse ->
                Result.trying(() -> {
                            Log.e("LIB_RISK", "FidoRemote closeDeviceVerify resp received");
                            // An absent body becomes an empty map, so a missing body or a missing
                            // uafDeregReq key makes get return null and toString throw a
                            // NullPointerException, which Result.trying turns into a left value
                            // wrapped as CGSClientError.
                            return UAFDeRegReq.with(cgsResponse.body.getOrElse(() -> new HashMap()).get("uafDeregReq").toString());
                        }).mapLeft(error -> {
                            Log.e("LIB_RISK", "FidoRemote closeDeviceVerify exception= " + error.getMessage());
                            return CGSClientError.with(error);
                        })
        ).mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, UAFRegCheckReq> checkFidoAbility(Option<UserCredential> userCredential, List<AAID> aaids, IdentifyTicket identifyTicket, FidoAuthenticator fidoAuthenticator) {
        Map<String, Object> bodyMap = new HashMap<>();
        List<String> aaidsList = new ArrayList<>();
        // AAID wrappers are flattened to their string values so the body holds plain strings; an
        // empty aaids list sends an empty list.
        for (AAID aaid : aaids) {
            aaidsList.add(aaid.value);
        }
        bodyMap.put("aaids", aaidsList);
        // A fresh request id is built on each call.
        bodyMap.put("requestId", Utils.buildRequestId().value);
        bodyMap.put("identifyTicket", identifyTicket.value);
        bodyMap.put("deviceAppInfo", deviceAppInfo);
        Log.e("LIB_RISK", "FidoRemote checkFidoAbility req sent");

        Result<CGSNetworkError, CGSResponse<Map>> result;

        // Both branches use the same endpoint path; they differ only in whether the access key and
        // token accompany the call.
        if (userCredential.isSome()) {
            result = CGS.authCall(
                    CGSRequest.with(
                            CGSEndpoint.with("risk-identify/v1/authed/password/check-fido-ability"),
                            bodyMap
                    ),
                    Tuple2.with(CGSAccessKey.with(userCredential.unsafeGet().accessKey().value),
                            CGSAccessToken.with(userCredential.unsafeGet().accessToken().value)),
                    Map.class);
        } else {

            result = CGS.unAuthCall(CGSRequest.with(
                    CGSEndpoint.with("risk-identify/v1/authed/password/check-fido-ability"),
                    bodyMap
            ), Map.class);
        }
        return result.flatMap(cgsResponse ->
                Result.trying(() -> {
                            Log.e("LIB_RISK", "FidoRemote checkFidoAbility resp received");
                            // The response field read here is uafAuthReqMsg, the same key
                            // checkDeviceAuth reads; a missing key fails the same way as in
                            // closeDeviceVerify.
                            return UAFRegCheckReq.with(cgsResponse.body.getOrElse(() -> new HashMap()).get("uafAuthReqMsg").toString());
                        }).mapLeft(error -> {
                            Log.e("LIB_RISK", "FidoRemote checkFidoAbility exception= " + error.getMessage());
                            return CGSClientError.with(error);
                        })
        ).mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, UAFAuthReq> checkDeviceAuth(Option<UserCredential> userCredential, IdentifyTicket identifyTicket, FidoAuthenticator fidoAuthenticator) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("requestId", Utils.buildRequestId().value);
        bodyMap.put("identifyTicket", identifyTicket.value);
        // Unlike checkFidoAbility, this body names the authenticator and sends no AAID list.
        bodyMap.put("fidoAuthenticator", fidoAuthenticator.value);
        bodyMap.put("deviceAppInfo", deviceAppInfo);
        Log.e("LIB_RISK", "FidoRemote checkDeviceAuth req sent");

        Result<CGSNetworkError, CGSResponse<Map>> result;

        if (userCredential.isSome()) {
            result = CGS.authCall(
                    CGSRequest.with(
                            CGSEndpoint.with("risk-identify/v1/authed/password/get-fido-data"),
                            bodyMap
                    ),
                    Tuple2.with(CGSAccessKey.with(userCredential.unsafeGet().accessKey().value),
                            CGSAccessToken.with(userCredential.unsafeGet().accessToken().value)), Map.class);
        } else {
            result = CGS.unAuthCall(CGSRequest.with(
                    CGSEndpoint.with("risk-identify/v1/authed/password/get-fido-data"),
                    bodyMap
            ), Map.class);
        }
        return result.flatMap(cgsResponse ->
                Result.trying(() -> {
                            Log.e("LIB_RISK", "FidoRemote checkDeviceAuth resp received");
                            return UAFAuthReq.with(cgsResponse.body.getOrElse(() -> new HashMap()).get("uafAuthReqMsg").toString());
                        }).mapLeft(error -> {
                            Log.e("LIB_RISK", "FidoRemote checkDeviceAuth exception= " + error.getMessage());
                            return CGSClientError.with(error);
                        })
        ).mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, Verification> fidoDeviceVerify(Option<UserCredential> userCredential, VerifyFidoReq fidoReq) {
        Map<String, Object> sendMap = new HashMap<>();
        sendMap.put("requestId", Utils.buildRequestId().value);
        sendMap.put("identifyTicket", fidoReq.identifyTicket.value);
        sendMap.put("fidoAuthenticator", fidoReq.fidoAuthenticator.value);
        sendMap.put("deviceAppInfo", deviceAppInfo);
        // content carries the payload from VerifyFidoReq, alongside the same ticket, authenticator
        // and device info fields the earlier calls send.
        sendMap.put("content", fidoReq.content);
        Log.e("LIB_RISK", "FidoRemote fidoDeviceVerify req sent");

        Result<CGSNetworkError, CGSResponse<VerifyResultRsp>> result;
        if (userCredential.isSome()) {
            result = CGS.authCall(
                    CGSRequest.with(
                            CGSEndpoint.with("risk-identify/v1/authed/password/verify-fido"),
                            sendMap
                    ),
                    Tuple2.with(CGSAccessKey.with(userCredential.unsafeGet().accessKey().value),
                            CGSAccessToken.with(userCredential.unsafeGet().accessToken().value)),
                    VerifyResultRsp.class);
        } else {
            result = CGS.unAuthCall(
                    CGSRequest.with(
                            CGSEndpoint.with("risk-identify/v1/authed/password/verify-fido"),
                            sendMap
                    ), VerifyResultRsp.class);
        }
        return result.flatMap(cgsResponse ->
                Result.trying(() -> {
                            // A missing body falls back to a default VerifyResultRsp, so the
                            // result is built from its default fields instead of failing.
                            VerifyResultRsp verifyResultRsp = cgsResponse.body.getOrElse(() -> new VerifyResultRsp());
                            Log.e("LIB_RISK", "FidoRemote fidoDeviceVerify resp received");
                            // The verification is always tagged PASSWORD; TextUtils.isEmpty covers
                            // both null and empty, so either message becomes "" before wrapping.
                            return Verification.with(VerifyMethod.PASSWORD, VerifyResult.getResult(verifyResultRsp.result),
                                    VerifyMessage.with(TextUtils.isEmpty(verifyResultRsp.message) ? "" : verifyResultRsp.message));
                        }
                ).mapLeft(error -> {
                    Log.e("LIB_RISK", "FidoRemote fidoDeviceVerify exception= " + error.getMessage());
                    return CGSClientError.with(error);
                })
        ).mapLeft(ModelError::fromNetworkError);
    }
}
