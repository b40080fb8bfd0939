/*
 * Sends the payment password value from the request, together with its identify ticket, and turns
 * the reply into a CheckPaymentPasswordRsp holding result, message, remaining retries and code.
 * Without a credential the v2 endpoint is called with the salt key; with one, the v1 endpoint is
 * called with the access key and token, and the salt key is not used.
 */
package com.evdatro.android.rskidf.password.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.error.CGSClientError;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.network.domain.value.CGSSaltKey;
import com.evdatro.android.rskidf.common.domain.util.Utils;
import com.evdatro.android.rskidf.common.domain.value.RetryTimes;
import com.evdatro.android.rskidf.common.domain.value.VerifyMessage;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.password.domain.repo.VerifyPaymentPWDRepo;
import com.evdatro.android.rskidf.password.domain.value.req.CheckPaymentPasswordReq;
import com.evdatro.android.rskidf.password.domain.value.rsp.CheckPaymentPasswordRsp;
import com.evdatro.android.security.CGSSalt;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.HashMap;
import java.util.Map;

public class VerifyPaymentPWDRepoImpl  implements VerifyPaymentPWDRepo {
    @Override
    public Result<ModelError,CheckPaymentPasswordRsp> verifyPaymentPWD(UserCredential userCredential, CheckPaymentPasswordReq pwd , CGSSaltKey saltKey){
        Map<String,String> sendMap = new HashMap<>();
        sendMap.put("requestId", Utils.buildRequestId().value);
        sendMap.put("identifyTicket", pwd.identifyTicket.value);
        sendMap.put("paymentPasswordCfca", pwd.paymentPasswordCfca.value);

        Result<CGSNetworkError,CGSResponse<Map>> responseResult;
        // A null credential is the only thing that selects the unauthenticated, salted path.
        if (userCredential == null) {
            responseResult = CGS.unAuthCallWithSalt(
                    CGSRequest.with(
                            CGSEndpoint.with("risk-identify/v2/authed/password/check-payment-password"),
                            sendMap
                    ), CGSSalt.with(saltKey.value),Map.class);
        } else {
            responseResult = CGS.authCall(
                    CGSRequest.with(
                            CGSEndpoint.with("risk-identify/v1/authed/password/check-payment-password"),
                            sendMap
                    ),
                    Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value),
                            CGSAccessToken.with(userCredential.accessToken().value)),Map.class);
        }


        return responseResult.flatMap(cgsResponse ->
                Result.trying(() -> {
                            // An absent body becomes an empty map, so every lookup below returns
                            // null rather than failing.
                            Map map=cgsResponse.body.getOrElse(HashMap::new);
                            // These casts throw ClassCastException if the response holds a
                            // non-string value, for example a numeric code; Result.trying turns
                            // that into a CGSClientError.
                            String result=(String)map.get("result");
                            String message=(String)map.get("message");
                            String code=(String)map.get("code");
                            int retryTimes=0;
                            try{
                                // String.valueOf turns a missing value into "null", which fails to
                                // parse; a value of 3 gives "3" and parses to 3, while 3.0 gives
                                // "3.0" and also falls back to 0.
                                retryTimes=Integer.parseInt(String.valueOf(map.get("retryTimes")));
                            }catch (Exception e){
                                // missing or non-numeric retryTimes stays 0
                            }
                            // result and message are wrapped as domain values and retryTimes as
                            // RetryTimes, while code is kept as a raw string that may be null.
                            return new CheckPaymentPasswordRsp(VerifyResult.getResult(result),
                                    VerifyMessage.with(message),RetryTimes.with(retryTimes),code);
                        }
                ).mapLeft(CGSClientError::with)
        ).mapLeft(ModelError::fromNetworkError);
    }
}
