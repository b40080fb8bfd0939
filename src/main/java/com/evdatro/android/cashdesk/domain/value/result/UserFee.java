/*
 * Wraps a user fee as a Double BaseValue, built either from a Double or from numeric text.
 */
package com.evdatro.android.cashdesk.domain.value.result;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class UserFee extends BaseValue<Double> {

    private UserFee(Double v) {
        super(v);
    }

    public static UserFee with(Double v) {
        Objects.requireNonNull(v, "UserFee value should not be null");
        return new UserFee(v);
    }

    /**
     * Parses and then delegates, so "0.5" yields 0.5. Null text throws NullPointerException, and
     * non-numeric text throws NumberFormatException.
     */
    public static UserFee with(String v) {
        return with(Double.parseDouble(v));
    }
}
