/*
 * Wraps an arrival time string as a BaseValue without parsing it. with() rejects only null, so any
 * other text is kept exactly as given.
 */
package com.evdatro.android.cashdesk.domain.value.result;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class GMTArriveTime extends BaseValue<String> {
    private GMTArriveTime(String value) {
        super(value);
    }

    public static GMTArriveTime with(String value) {
        Objects.requireNonNull(value, "GMTArriveTime value should not be null");
        return new GMTArriveTime(value);
    }
}
