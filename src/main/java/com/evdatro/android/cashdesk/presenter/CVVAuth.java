/*
 * Adds a CVV step to PaymentOrderConfirmPresenter. An empty answer from the view closes it, while
 * an entered value becomes the presenter's payment credential and then doPayment runs.
 */
package com.evdatro.android.cashdesk.presenter;

import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentCredential;

interface CVVAuth extends PaymentOrderConfirmPresenterMVSupport {
    
    default void authCVV(PaymentOrderConfirmPresenter p) {
        CVVAuth s = this;
        s.view().showCVVAuth((hasCVV) -> {
            if (hasCVV.isNone()) {
                s.view().close();
            } else
                hasCVV.foreach(v -> {
                    p.paymentCredential = PaymentCredential.cvvInstance(v.value);
                    p.doPayment(p);
                });
        });
    }
    
}
