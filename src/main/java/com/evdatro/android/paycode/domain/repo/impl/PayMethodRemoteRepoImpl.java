/*
 * Fetches the user's payment methods from the cashdesk/loadPayMethod endpoint, either blocking or
 * through callbacks, and saves a chosen default pay channel through a member preference endpoint.
 * Each method builds a fresh CGSRequest and sends it with CGS using the credential's value as
 * auth. It then unwraps the body with safeGetBody and maps CGSNetworkError into ModelError. No
 * state is kept between calls.
 */
package com.evdatro.android.paycode.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.paycode.domain.repo.PayMethodRemoteRepo;
import com.evdatro.android.paycode.domain.value.req.PayMethodReq;
import com.evdatro.android.paycode.domain.value.resp.DefaultPayMethod;
import com.evdatro.android.paycode.domain.value.resp.PayMethodList;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PayMethodRemoteRepoImpl implements PayMethodRemoteRepo {
    @Override
    public Result<ModelError, PayMethodList> loadPayMethodRemote(UserCredential credential) {
        // Wrapping the null check in Result.trying turns a null credential into a Left built by
        // fromLocalException instead of a thrown exception, and flatMap then skips the network
        // call entirely.
        return Result.trying(() -> {
                    Objects.requireNonNull(credential, "UserCredential should not be null!");
                    return Nothing.instance;
                })
                .mapLeft(ModelError::fromLocalException)
                .flatMap(__ -> {
                    // These four fixed values are duplicated in asyncLoadPayMethod, so both paths
                    // send the same request only while the two copies match.
                    PayMethodReq payMethodReq = new PayMethodReq();
                    payMethodReq.currencyCode="AED";
                    payMethodReq.bizProductCode= "200201";
                    payMethodReq.paySceneCode= "QRPAY";
                    payMethodReq.pcctFlag=true;
                    CGSRequest<PayMethodReq> payMethodReqCGSRequest = CGSRequest.with(CGSEndpoint.with("cashdesk/loadPayMethod"), payMethodReq);
                    Result<CGSNetworkError,CGSResponse<PayMethodList>> result = CGS.authCall(payMethodReqCGSRequest, credential.value, PayMethodList.class);
                    // flatMap with safeGetBody makes the Right hold just the PayMethodList body,
                    // and mapLeft folds both transport and body errors into ModelError.
                    return result.flatMap(CGSResponse::safeGetBody)
                            .mapLeft(ModelError::fromNetworkError);
                });
    }

    /**
     * Unlike loadPayMethodRemote, credential.value is read directly here, so a null credential
     * throws rather than becoming a Left.
     */
    @Override
    public Result<ModelError, Nothing> asyncLoadPayMethod(UserCredential credential, Satan<ModelError> callback, Satan<PayMethodList> resultCallback) {
        PayMethodReq payMethodReq = new PayMethodReq();
        payMethodReq.currencyCode="AED";
        payMethodReq.bizProductCode= "200201";
        payMethodReq.paySceneCode= "QRPAY";
        payMethodReq.pcctFlag=true;
        CGSRequest<PayMethodReq> payMethodReqCGSRequest = CGSRequest.with(CGSEndpoint.with("cashdesk/loadPayMethod"), payMethodReq);
        Result<CGSNetworkError, Nothing> result = CGS.asyncAuthCall(payMethodReqCGSRequest, credential.value, PayMethodList.class, responseCGSResult -> {
                    // Transport errors and a missing body reach callback. resultCallback fires only
                    // when safeGetBody yields a body.
                    responseCGSResult.flatMap(CGSResponse::safeGetBody).leftValue()
                            .foreach(error -> callback.engulf(ModelError.fromNetworkError(error)));
                    responseCGSResult.flatMap(CGSResponse::safeGetBody)
                            .rightValue()
                            .foreach(payMethod -> resultCallback.engulf(payMethod));
                }

        );
        // The returned Result carries only Nothing or a dispatch error; the PayMethodList itself
        // reaches the caller solely through resultCallback.
        return result.mapLeft(ModelError::fromNetworkError);
    }

    /**
     * Sends the channel id as the single entry of a map body and returns the server's
     * DefaultPayMethod; there is no credential check, so credential.value is read directly.
     */
    @Override
    public Result<ModelError, DefaultPayMethod> saveDefaultPayMethod(UserCredential credential,int channelId) {

        Map<String, Object> data = new HashMap<>();
        data.put("channelId", channelId);
        CGSRequest<Map<String, Object>> request = CGSRequest.with(CGSEndpoint.with("/personal/member/preference/saveFirstDeductChannel"), data);

        Result<CGSNetworkError, CGSResponse<DefaultPayMethod>> result = CGS.authCall(request, credential.value, DefaultPayMethod.class);
        // As in loadPayMethodRemote, a missing body and a transport failure both end up as
        // ModelError via fromNetworkError.
        return result.flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }
}
