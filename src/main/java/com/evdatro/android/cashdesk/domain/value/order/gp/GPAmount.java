/*
 * Wraps a non-null double as a points amount, created only through the two factories; the text
 * factory parses with Double.parseDouble first.
 */
package com.evdatro.android.cashdesk.domain.value.order.gp;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class GPAmount extends BaseValue<Double> {


    private GPAmount(Double value) {
        super(value);
    }

    public static GPAmount with(Double value) {
        Objects.requireNonNull(value, "GPAmount value should not be null");
        return new GPAmount(value);
    }

    /**
     * Text such as "12.5" gives 12.5, while unparsable text throws NumberFormatException.
     */
    public static GPAmount with(String value) {
        return with(Double.parseDouble(value));
    }
}
