/*
 * Wraps a string identifier for the payer; with() is the only way to create one and throws
 * NullPointerException on null.
 */
package com.evdatro.android.cashdesk.domain.value.order.uni;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class PayerID extends BaseValue<String> {


    private PayerID(String value) {
        super(value);
    }

    public static PayerID with(String value) {
        Objects.requireNonNull(value, "PayerID value should not be null");
        return new PayerID(value);
    }
}
