/*
 * Wraps a fee as a string rather than a number; with() is the only factory and rejects null with a
 * NullPointerException.
 */
package com.evdatro.android.cashdesk.domain.value.order.uni;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class UniOrderFee extends BaseValue<String> {


    private UniOrderFee(String value) {
        super(value);
    }

    public static UniOrderFee with(String value) {
        Objects.requireNonNull(value, "UniOrderFee value should not be null");
        return new UniOrderFee(value);
    }
}
