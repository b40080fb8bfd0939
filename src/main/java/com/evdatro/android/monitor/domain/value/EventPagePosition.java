/*
 * Holds the event's place on the page as a string BaseValue; with builds it, as the constructor is
 * protected.
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * Where on the page the event happened.
 */
public class EventPagePosition extends BaseValue<String> {
    protected EventPagePosition(String value) {
        super(value);
    }

    public static EventPagePosition with(String value) {
        return new EventPagePosition(value);
    }
}
