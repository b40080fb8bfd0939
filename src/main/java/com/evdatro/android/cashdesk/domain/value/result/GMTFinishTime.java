/*
 * Wraps a finish time string as a BaseValue. with() rejects only null and leaves the text
 * unparsed, so its format is whatever the caller supplies.
 */
package com.evdatro.android.cashdesk.domain.value.result;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class GMTFinishTime extends BaseValue<String> {
    private GMTFinishTime(String value) {
        super(value);
    }

    public static GMTFinishTime with(String value) {
        Objects.requireNonNull(value, "GMTFinishTime value should not be null");
        return new GMTFinishTime(value);
    }
}
