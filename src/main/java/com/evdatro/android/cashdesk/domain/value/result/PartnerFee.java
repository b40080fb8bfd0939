/*
 * Wraps a partner fee as a Double BaseValue, built either from a Double or from numeric text.
 */
package com.evdatro.android.cashdesk.domain.value.result;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class PartnerFee extends BaseValue<Double> {
    private PartnerFee(Double value) {
        super(value);
    }

    public static PartnerFee with(Double value) {
        Objects.requireNonNull(value, "PartnerFee value should not be null");
        return new PartnerFee(value);
    }

    /**
     * Parses first, so "2.5" becomes 2.5. Null text throws NullPointerException, and non-numeric
     * text throws NumberFormatException.
     */
    public static PartnerFee with(String value) {
        return with(Double.parseDouble(value));
    }
}
