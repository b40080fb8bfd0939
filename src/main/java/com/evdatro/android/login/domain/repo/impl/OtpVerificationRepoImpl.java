/*
 * Implements OtpVerificationRepo with unauthenticated CGS calls. One builds a string map body to
 * request a code; the other posts a VerifySMSRequest as it is. Both map transport and
 * body-extraction errors through ModelError.fromNetworkError and parse the body as TicketResult.
 */
package com.evdatro.android.login.domain.repo.impl;

import android.text.TextUtils;

import com.evdatro.android.login.domain.repo.OtpVerificationRepo;
import com.evdatro.android.login.domain.value.TicketResult;
import com.evdatro.android.login.domain.value.VerifySMSRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;
import java.util.Map;

public class OtpVerificationRepoImpl implements OtpVerificationRepo {

    @Override
    public Result<ModelError, TicketResult> sendSms(String token,String target,String source) {
        Map<String, String> body = new HashMap<>();
        body.put("target", target);
        body.put("token", token);
        // TextUtils.isEmpty is true for both null and an empty string, so a source of null or ""
        // leaves only target and token in the body.
        if (!TextUtils.isEmpty(source)){
            body.put("source", source);
        }
        CGSRequest<?> request = CGSRequest.with(CGSEndpoint.with("/otps/mns/sendbytarget"), body);
        return CGS.unAuthCall(request, TicketResult.class)
                .mapLeft(e -> ModelError.fromNetworkError(e))
                .flatMap(resp -> resp.safeGetBody()
                        .mapLeft(e -> ModelError.fromNetworkError(e)));
    }

    @Override
    public Result<ModelError, TicketResult> verifySMS(VerifySMSRequest verifySMSRequest) {
        // The request object itself is the body; no map is built here.
        return CGS.unAuthCall(CGSRequest.with(CGSEndpoint.with("/otps/mns/verify"), verifySMSRequest),TicketResult.class)
                .mapLeft(e -> ModelError.fromNetworkError(e))
                .flatMap(resp->resp.safeGetBody()
                        .mapLeft(e->ModelError.fromNetworkError(e)));
    }
}
