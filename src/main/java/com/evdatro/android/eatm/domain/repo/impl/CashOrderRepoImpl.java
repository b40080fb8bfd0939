/*
 * Fetches one page of cash-in or cash-out orders, choosing the endpoint from a tag and turning an
 * empty reply into a new CashOrderBean.
 */
package com.evdatro.android.eatm.domain.repo.impl;

import com.evdatro.android.eatm.domain.entity.CashOrderBean;
import com.evdatro.android.eatm.domain.entity.request.OrderRequest;
import com.evdatro.android.eatm.domain.repo.CashOrderRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public class CashOrderRepoImpl implements CashOrderRepo {
    @Override
    public Result<ModelError, CashOrderBean> queryOrderPage(OrderRequest orderRequest, String tag, UserCredential userCredential) {
        String endPoint = "";
        // Only the exact string "cashin" picks the cash-in path; any other tag, such as "cashout"
        // or "CashIn", goes to cash-out, and a null tag throws NullPointerException here.
        if (tag.equals("cashin")) {
            endPoint = "customerFrontend/cashin/queryOrderPage";
        } else {
            endPoint = "customerFrontend/cashout/queryOrderPage";
        }

        return CGS.authCall(CGSRequest.with(CGSEndpoint.with(endPoint), orderRequest), userCredential.value, CashOrderBean.class).flatMap(cashOrderResponse -> Result.lift(cashOrderResponse.body.getOrElse(CashOrderBean::new))).mapLeft(ModelError::fromNetworkError);
    }
}
