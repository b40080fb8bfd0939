/*
 * Immutable holder pairing a UniOrder with a default PaymentMethod; the constructor stores both
 * references as given and checks neither for null.
 */
package com.evdatro.android.cashdesk.domain.value.payment;

import com.evdatro.android.cashdesk.domain.value.order.UniOrder;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentMethod;

public final class PaymentConfirm {
    public final UniOrder uniOrder;
    public final PaymentMethod defaultPaymentMethod;

    public PaymentConfirm(UniOrder uniOrder, PaymentMethod defaultPaymentMethod) {
        this.uniOrder = uniOrder;
        this.defaultPaymentMethod = defaultPaymentMethod;
    }
}
