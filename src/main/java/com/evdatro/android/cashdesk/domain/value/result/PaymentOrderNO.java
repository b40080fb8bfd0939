/*
 * Wraps a payment order number string as a BaseValue. with() rejects null, and both PaymentResult
 * and PaymentResultDetail hold the value inside an Option.
 */
package com.evdatro.android.cashdesk.domain.value.result;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class PaymentOrderNO extends BaseValue<String> {
    private PaymentOrderNO(String value) {
        super(value);
    }

    public static PaymentOrderNO with(String value) {
        Objects.requireNonNull(value, "PaymentOrderNO value should not be null");
        return new PaymentOrderNO(value);
    }
}
