/*
 * Builds the payment confirmation for a unified order token. It logs the start, fetches the
 * order's confirm details for the signed-in user, picks a default payment method, wraps order and
 * method into a confirm, and logs the finish, with each step chained by flatMap.
 */
package com.evdatro.android.cashdesk.domain.service;

import com.evdatro.android.cashdesk.domain.repo.impl.request.auth.GPointParam;
import com.evdatro.android.cashdesk.domain.value.order.discount.Coupon;
import com.evdatro.android.cashdesk.domain.value.payment.PaymentConfirm;
import com.evdatro.android.cashdesk.domain.value.payment.UniOrderToken;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.util.List;

interface QueryTradeOrderConfirm extends ServiceComponentsSupport {

    default Result<ModelError, PaymentConfirm> queryTradeOrderConfirm(UniOrderToken uniOrderToken,
                                                                      Option<List<Coupon>> choosedoupons, Option<GPointParam> gpoint) {
        // The order from the repository feeds both the default method choice and the confirm,
        // while the chosen coupons and points parameter go only to the repository; the finish log
        // receives the confirm, and its result is what the method returns.
        return logService().logM_("start queryTradeOrderConfirm...")
                .flatMap(____ -> Session.currentUserCredential().flatMap(credential -> tradeOrderRemoteRepo().queryUniOrderConfirmInformation(uniOrderToken, credential, choosedoupons, gpoint).flatMap(uniOrder -> paymentMethodService().selectDefaultPaymentMethod(uniOrder).flatMap(paymentMethod ->
                        tradeOrderService().createTradeOrderConfirm(uniOrder,paymentMethod)
                )))).flatMap(paymentConfirm -> logService().logM("finish queryTradeOrderConfirm...", paymentConfirm));
    }

}
