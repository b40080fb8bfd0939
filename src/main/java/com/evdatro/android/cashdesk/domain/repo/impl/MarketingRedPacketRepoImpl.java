/*
 * Queries the red packets tied to an order. It sends the order number to the marketing list
 * endpoint with the user's credential and converts the reply into a MarketingRedPacket.
 */
package com.evdatro.android.cashdesk.domain.repo.impl;

import com.evdatro.android.cashdesk.domain.repo.MarketingRedPacketRepo;
import com.evdatro.android.cashdesk.domain.repo.impl.response.MarketingRedPacketResponse;
import com.evdatro.android.cashdesk.domain.value.result.MarketingRedPacket;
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

public class MarketingRedPacketRepoImpl implements MarketingRedPacketRepo {

    @Override
    public Result<ModelError, MarketingRedPacket> queryMarketingRedPacket(UserCredential userCredential, String orderNo) {
        Map<String, Object> body = new HashMap<>();
        // The orderNo argument is sent under the key voucherNo.
        body.put("voucherNo", orderNo);

        Result<CGSNetworkError, CGSResponse<MarketingRedPacketResponse>> result = CGS.authCall(CGSRequest.with(CGSEndpoint.with("marketing/redpkg/list"), body), userCredential.value, MarketingRedPacketResponse.class);
        // Network failures skip the conversion and become a ModelError through fromNetworkError.
        return result.flatMap(cgsResponse -> {
            // A success with no body falls back to a new response object, so a MarketingRedPacket
            // is still built from its default fields.
            MarketingRedPacketResponse checkResponse = cgsResponse.body.getOrElse(MarketingRedPacketResponse::new);
            return Result.lift(checkResponse.toModel());
        }).mapLeft(ModelError::fromNetworkError);

    }

}
