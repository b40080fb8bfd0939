/*
 * Wraps a payment method short number string as a BaseValue. with() rejects null with a
 * NullPointerException.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class PaymentShortNo extends BaseValue<String> {
    protected PaymentShortNo(String value) {
        super(value);
    }

    public static PaymentShortNo with(String value) {
        Objects.requireNonNull(value, "payment method short no should not be null");
        return new PaymentShortNo(value);
    }
}
