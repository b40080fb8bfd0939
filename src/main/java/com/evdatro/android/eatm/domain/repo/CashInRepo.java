/*
 * Declares the cash-in calls of the eATM domain. Each call takes the user's credential and returns
 * either a ModelError or an Option that may hold no bean. Most calls name an order by a
 * CashOrderRequest and answer with the order as a CashOrderItemBean, so the caller can show its
 * new state.
 */
package com.evdatro.android.eatm.domain.repo;

import com.evdatro.android.eatm.domain.entity.CashInSubmitBean;
import com.evdatro.android.eatm.domain.entity.CashOrderItemBean;
import com.evdatro.android.eatm.domain.entity.request.CashOrderRequest;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public interface CashInRepo {

    Result<ModelError, Option<CashOrderItemBean>> getCashInOrder(CashOrderRequest request, UserCredential userCredential);

    /**
     * Takes only a credential and no order id; an empty Option means no order came back, which is
     * distinct from a ModelError.
     */
    Result<ModelError, Option<CashOrderItemBean>> getProcessingOrder(UserCredential request);

    Result<ModelError, Option<CashInSubmitBean>> submitCashIn(UserCredential request);

    Result<ModelError, Option<CashOrderItemBean>> cashInReject(CashOrderRequest request, UserCredential userCredential);

    Result<ModelError, Option<CashOrderItemBean>> cashInCancel(CashOrderRequest request, UserCredential userCredential);

    Result<ModelError, Option<CashOrderItemBean>> cashInConfirm(CashOrderRequest request, UserCredential userCredential);
}
