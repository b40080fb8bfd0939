/*
 * Holds an English event description as a BaseValue; with builds it, as the constructor is
 * protected.
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * English description of the event.
 */
public class EventDescEN extends BaseValue<String> {
    protected EventDescEN(String value) {
        super(value);
    }

    public static EventDescEN with(String value) {
        return new EventDescEN(value);
    }
}
