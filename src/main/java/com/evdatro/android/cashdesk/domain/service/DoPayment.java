/*
 * Submits payment for an order. The session credential, order token, payment credential and
 * optional IAP challenge go to tradeOrderRemoteRepo().payTradeOrder, whose result is returned as
 * the PaymentResult.
 */
package com.evdatro.android.cashdesk.domain.service;

import com.evdatro.android.cashdesk.domain.value.iap.IAPChallenge;
import com.evdatro.android.cashdesk.domain.value.payment.UniOrderToken;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentCredential;
import com.evdatro.android.cashdesk.domain.value.result.PaymentResult;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

interface DoPayment extends ServiceComponentsSupport {

    /**
     * The IAP challenge is an Option, so callers without one pass an empty Option.
     */
    default Result<ModelError, PaymentResult> doPayment(UniOrderToken uniOrderToken, PaymentCredential paymentCredential, Option<IAPChallenge> iapChallenge) {
        return Session.currentUserCredential().flatMap(us ->
                tradeOrderRemoteRepo().payTradeOrder(us, uniOrderToken, paymentCredential, iapChallenge)
        );
    }

}
