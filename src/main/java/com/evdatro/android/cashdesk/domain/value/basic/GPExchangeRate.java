/*
 * Integer GP exchange rate value, made from a number or its decimal text.
 */
package com.evdatro.android.cashdesk.domain.value.basic;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public class GPExchangeRate extends BaseValue<Integer> {
    /**
     * Public, unlike the private constructors of the other values, so null reaches the value when
     * this is called directly.
     */
    public GPExchangeRate(Integer value) {
        super(value);
    }

    public static GPExchangeRate with(Integer value) {
        Objects.requireNonNull(value, "gp exchange can not be null");
        return new GPExchangeRate(value);
    }

    /**
     * Parsed with Integer.parseInt: "100" gives 100, and text that is not an integer throws
     * NumberFormatException.
     */
    public static GPExchangeRate with(String value) {
        return with(Integer.parseInt(value));
    }
}
