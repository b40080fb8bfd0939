package com.evdatro.android.crypto.domain.repo.impl;

import com.evdatro.android.crypto.domain.repo.HomeRepo;
import com.evdatro.android.crypto.domain.repo.dto.MarketQuotation;
import com.evdatro.android.crypto.domain.repo.dto.MarketQuotationListRsp;
import com.evdatro.android.crypto.domain.value.CoinType;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads market prices for a coin through authenticated CGS calls. currentPrice asks for one
 * quotation, and historyPrice asks for a list for a coin type over a period. Both decode into
 * their response class, take the body through safeGetBody, and map network errors to ModelError,
 * so failures come back as the left side of the Result rather than as exceptions.
 */
public class HomeRepoImpl implements HomeRepo {

    @Override
    public Result<ModelError, MarketQuotation> currentPrice(UserCredential credential, String coinType) {
        return CGS
                .authCall(
                        CGSRequest.with(CGSEndpoint.with("/customerFrontend/coins/currentPrice"), Collections.singletonMap("coinType", coinType)),
                        credential.value,
                        MarketQuotation.class
                )
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, MarketQuotationListRsp> historyPrice(UserCredential credential, CoinType type, String period) {
        // A mutable map is needed here because there are two parameters. The coin is sent as its
        // enum constant name, so renaming a CoinType constant changes the value sent to the
        // server.
        Map<String, String> map = new HashMap<>();
        map.put("coinType", type.name());
        map.put("period", period);
        return CGS.authCall(
                CGSRequest.with(CGSEndpoint.with("/customerFrontend/coins/historyPrice"), map),
                credential.value,
                MarketQuotationListRsp.class
        )
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }
}
