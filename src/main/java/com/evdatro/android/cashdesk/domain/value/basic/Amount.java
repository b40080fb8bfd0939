/*
 * Double-backed money amount value that never holds null.
 */
package com.evdatro.android.cashdesk.domain.value.basic;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class Amount extends BaseValue<Double> {

    private Amount(Double value) {
        super(value);
    }

    public static Amount with(Double value) {
        Objects.requireNonNull(value, "Amount value should not be null");
        return new Amount(value);
    }


    /**
     * Parses the text as a double, so "12.50" gives 12.5; text that is not a number throws
     * NumberFormatException.
     */
    public static Amount with(String value) {
        Objects.requireNonNull(value, "Amount value should not be null");
        return new Amount(Double.parseDouble(value));
    }
}
