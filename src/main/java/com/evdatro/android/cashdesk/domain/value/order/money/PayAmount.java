/*
 * Wraps a non-null double as a payment amount, created only through the two factories; the text
 * factory parses with Double.parseDouble.
 */
package com.evdatro.android.cashdesk.domain.value.order.money;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class PayAmount extends BaseValue<Double> {


    private PayAmount(Double value) {
        super(value);
    }

    public static PayAmount with(Double value) {
        Objects.requireNonNull(value, "PayAmount value should not be null");
        return new PayAmount(value);
    }

    /**
     * Input such as "9.90" gives 9.9, while unparsable text throws NumberFormatException.
     */
    public static PayAmount with(String value) {
        return with(Double.parseDouble(value));
    }
}
