/*
 * Wraps two authenticated CGS calls, one for a quotation and one for trade limits. Each unwraps
 * the parsed body with safeGetBody and turns a network error into a ModelError.
 */
package com.evdatro.android.crypto.domain.repo.impl;

import com.evdatro.android.crypto.domain.repo.TradeCryptoRepo;
import com.evdatro.android.crypto.domain.repo.dto.CreateQuotationRequest;
import com.evdatro.android.crypto.domain.repo.dto.CreateQuotationRsp;
import com.evdatro.android.crypto.domain.repo.dto.ListTradeLimitRsp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.network.domain.value.CGSResponse;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Collections;

public class TradeCryptoRepoImpl implements TradeCryptoRepo {

    @Override
    public Result<ModelError, CreateQuotationRsp> createQuotation(UserCredential userCredential, CreateQuotationRequest createQuotationRequest) {
        // The quotation request is posted unchanged as the body. A null credential throws when its
        // value is read.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/customerFrontend/coins/createQuotation"), createQuotationRequest), userCredential.value, CreateQuotationRsp.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }

    @Override
    public Result<ModelError, ListTradeLimitRsp> listTradeLimit(UserCredential userCredential) {
        // listTradeLimit takes no parameters, so an empty immutable map is sent as the body. This
        // keeps the request shape the same as in the other calls.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with("/customerFrontend/coins/listTradeLimit"), Collections.emptyMap()), userCredential.value, ListTradeLimitRsp.class)
                .flatMap(CGSResponse::safeGetBody)
                .mapLeft(ModelError::fromNetworkError);
    }
}
