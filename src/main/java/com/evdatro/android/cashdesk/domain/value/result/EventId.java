/*
 * Wraps a marketing event identifier string as a BaseValue. with() throws NullPointerException on
 * null, then calls the protected constructor.
 */
package com.evdatro.android.cashdesk.domain.value.result;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class EventId extends BaseValue<String> {

    protected EventId(String value) {
        super(value);
    }

    public static EventId with(String value) {
        Objects.requireNonNull(value, "event ID can't be nul");
        return new EventId(value);
    }
}
