/*
 * Fetches a page of cash orders by forwarding the request, an order type string and the current
 * user credential to the order repository.
 */
package com.evdatro.android.eatm.domain.service;

import com.evdatro.android.eatm.domain.entity.CashOrderBean;
import com.evdatro.android.eatm.domain.entity.request.OrderRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

public interface CashOrderService extends ServiceComponentSupport {

    /**
     * 入金与出金订单列表
     */
    default Result<ModelError, CashOrderBean> queryCashOrder(final OrderRequest request, String orderType) {
        // The orderType string is passed straight through untouched, so a null or unexpected value
        // is left for the repository to handle.
        return Session.currentUserCredential().flatMap(uc -> {
            // The service method is named queryCashOrder but delegates to queryOrderPage.
            return cashOrderRepo().queryOrderPage(request,orderType,uc);
        });
    }

}
