/*
 * Converts a Gp amount into Money by calling the exchange endpoint without authentication. Network
 * failures and any exception thrown while reading the reply both end up as a ModelError on the
 * left of the Result.
 */
package com.evdatro.android.payment.lib.gp.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.payment.lib.gp.domain.repo.CalExchangeRepo;
import com.evdatro.android.payment.lib.gp.domain.repo.rsp.MoneyRsp;
import com.evdatro.android.payment.lib.gp.domain.values.Gp;
import com.evdatro.android.payment.wallet.domain.values.Money;
import com.evdatro.android.unbreakable.Result;

import java.util.HashMap;

public class CalExchangeRepoImpl implements CalExchangeRepo {

    @Override
    public Result<ModelError, Money> GpToMoney(Gp value) {
        HashMap<String, Object> param = new HashMap<>();
        // The Gp's raw value is the only request parameter, sent under the key "amount".
        param.put("amount", value.value);
        return CGS.unAuthCall(CGSRequest.with(CGSEndpoint.with("/personal/common/exchange"), param), MoneyRsp.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(cgsResponseOfMoneyRes -> Result.trying(() -> cgsResponseOfMoneyRes.body.unsafeGet().amount)
                        .mapLeft(ModelError::fromLocalException));
    }
}
