/*
 * Requests identity verification for a fund-out order. It posts the order token to the fund-out
 * auth endpoint with the user's credential and converts the VerifyResponse into an IdentifyVerify.
 */
package com.evdatro.android.cashdesk.domain.repo.impl;

import com.evdatro.android.cashdesk.domain.repo.FundOutAuthRepo;
import com.evdatro.android.cashdesk.domain.repo.impl.response.VerifyResponse;
import com.evdatro.android.cashdesk.domain.value.payment.UniOrderToken;
import com.evdatro.android.cashdesk.domain.value.verify.IdentifyVerify;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.domain.error.CGSNetworkError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;
import java.util.Map;

public class FundOutAuthRepoImpl implements FundOutAuthRepo {

    /**
     * @param user     user token
     */
    @Override
    public Result<ModelError, IdentifyVerify> fundOutAuthentication(UserCredential user, UniOrderToken orderNo) {

        Map<String, Object> body = new HashMap<>();
        // The token is the only field in the body.
        body.put("token", orderNo.value);

        Result<CGSNetworkError, CGSResponse<VerifyResponse>> result = CGS.authCall(CGSRequest.with(CGSEndpoint.with("cashdesk/fundoutAuth"), body), user.value, VerifyResponse.class);
        // Network failures skip the conversion and become a ModelError through fromNetworkError.
        return result.flatMap(cgsResponse -> {
            // A success with no body falls back to a new VerifyResponse, so an IdentifyVerify is
            // still produced from its default fields.
            VerifyResponse verifyResponse = cgsResponse.body.getOrElse(VerifyResponse::new);
            return Result.lift(verifyResponse.toModel());
        }).mapLeft(ModelError::fromNetworkError);
    }
}
