/*
 * Holds the icon an event concerns as a string BaseValue; with builds it, as the constructor is
 * protected.
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * Which icon the event concerns.
 */
public class EventIconPosition extends BaseValue<String> {
    protected EventIconPosition(String value) {
        super(value);
    }

    public static EventIconPosition with(String value) {
        return new EventIconPosition(value);
    }
}
