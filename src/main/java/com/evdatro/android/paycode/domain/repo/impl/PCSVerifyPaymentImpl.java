/*
 * Asks /cashdesk/verify for the verification result of a payment token and returns the parsed
 * VerifyPaymentResult. Null arguments stop the call early as a local ModelError. Otherwise the
 * request carries the token and an empty authTypeInfoList. A failed call or a reply without a body
 * becomes a network ModelError.
 */
package com.evdatro.android.paycode.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.paycode.domain.repo.PCSVerifyPaymentRepo;
import com.evdatro.android.paycode.domain.value.PCSToken;
import com.evdatro.android.paycode.domain.value.VerifyPaymentResult;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PCSVerifyPaymentImpl implements PCSVerifyPaymentRepo {


    public Result<ModelError, VerifyPaymentResult> queryVerifyStatus(UserCredential credential, PCSToken pcsToken) {
        return Result.trying(() -> {
            Objects.requireNonNull(credential, "credential should not be null");
            Objects.requireNonNull(pcsToken, "token should not be null");
            return Nothing.instance;
        }).mapLeft(ModelError::fromLocalException).flatMap(__ -> {
            Map<String, Object> request = new HashMap<>();
            // The list is sent empty, but the authTypeInfoList key is still present in the
            // request.
            List<Object> authTypeInfoList = new ArrayList<>();
            request.put("token", pcsToken.value);
            request.put("authTypeInfoList", authTypeInfoList);
            CGSRequest<Map> cgsRequest = CGSRequest.with(CGSEndpoint.with("/cashdesk/verify"), request);
            // The reply body is deserialized straight into VerifyPaymentResult, and safeGetBody
            // then turns a reply without a body into an error.
            Result<CGSNetworkError, CGSResponse<VerifyPaymentResult>> result = CGS.authCall(cgsRequest, credential.value, VerifyPaymentResult.class);
            // mapping left network error here
            return result.flatMap(CGSResponse::safeGetBody).mapLeft(ModelError::fromNetworkError);
        });

    }

}
