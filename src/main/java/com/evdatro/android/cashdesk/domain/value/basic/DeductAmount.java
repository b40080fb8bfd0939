/*
 * Double-backed deduction amount value, kept as its own type apart from Amount.
 */
package com.evdatro.android.cashdesk.domain.value.basic;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class DeductAmount extends BaseValue<Double> {

    private DeductAmount(Double value) {
        super(value);
    }

    public static DeductAmount with(Double value) {
        Objects.requireNonNull(value, "DeductAmount value should not be null");
        return new DeductAmount(value);
    }
    /**
     * Parses first, so a null string throws NullPointerException from parseDouble before the null
     * check in with; "5" gives 5.0.
     */
    public static DeductAmount with(String value) {
        return with(Double.parseDouble(value));
    }


}
