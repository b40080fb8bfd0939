/*
 * Wraps a pay time string as a BaseValue. with() rejects null with NullPointerException and does
 * not parse or check the time format.
 */
package com.evdatro.android.cashdesk.domain.value.result;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class GMTPayTime extends BaseValue<String> {
    private GMTPayTime(String value) {
        super(value);
    }

    public static GMTPayTime with(String value) {
        Objects.requireNonNull(value, "GMTPayTime value should not be null");
        return new GMTPayTime(value);
    }
}
