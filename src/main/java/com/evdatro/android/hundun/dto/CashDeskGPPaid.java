/*
 * Wraps one PaymentMethodItem; unlike the other cash desk types, it has a public constructor and
 * no create().
 */
package com.evdatro.android.hundun.dto;

public class CashDeskGPPaid {
    public final PaymentMethodItem paymentMethodItem;

    public CashDeskGPPaid(PaymentMethodItem paymentMethodItem) {
        this.paymentMethodItem = paymentMethodItem;
    }

    @Override
    public String toString() {
        return "CashDeskGPPaid{" +
                "paymentMethodItem=" + paymentMethodItem +
                '}';
    }
}
