/*
 * Wraps a string identifier for the payee; with() is the only way to create one and throws
 * NullPointerException on null.
 */
package com.evdatro.android.cashdesk.domain.value.order.uni;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class PayeeID extends BaseValue<String> {


    private PayeeID(String value) {
        super(value);
    }

    public static PayeeID with(String value) {
        Objects.requireNonNull(value, "PayeeID value should not be null");
        return new PayeeID(value);
    }
}
