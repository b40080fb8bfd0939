/*
 * Holds a Chinese event description as a BaseValue; with builds it, as the constructor is
 * protected.
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * Chinese description of the event.
 */
public class EventDescCN extends BaseValue<String> {
    protected EventDescCN(String value) {
        super(value);
    }

    public static EventDescCN with(String value) {
        return new EventDescCN(value);
    }
}
