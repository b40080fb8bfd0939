/*
 * Integer GP change step value, built from a number or its text.
 */
package com.evdatro.android.cashdesk.domain.value.basic;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public class GPChangeStep extends BaseValue<Integer> {
    /**
     * Public, so callers can skip the null check that with applies.
     */
    public GPChangeStep(Integer value) {
        super(value);
    }

    public static GPChangeStep with(Integer value) {
        Objects.requireNonNull(value, "gp step can not be null");
        return new GPChangeStep(value);
    }

    /**
     * Integer.parseInt accepts only whole numbers: "10" gives 10, while "1.5" or null throws
     * NumberFormatException.
     */
    public static GPChangeStep with(String value) {
        return with(Integer.parseInt(value));
    }
}
