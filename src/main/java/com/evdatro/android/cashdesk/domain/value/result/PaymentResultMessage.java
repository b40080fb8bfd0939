/*
 * Wraps a payment result message string as a BaseValue. with() throws NullPointerException on
 * null, and PaymentResultDetail holds the result as returnMessage.
 */
package com.evdatro.android.cashdesk.domain.value.result;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class PaymentResultMessage extends BaseValue<String> {
    private PaymentResultMessage(String value) {
        super(value);
    }

    public static PaymentResultMessage with(String value) {
        Objects.requireNonNull(value, "PaymentResultMessage value should not be null");
        return new PaymentResultMessage(value);
    }
}
