package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * The module or feature the event belongs to.
 */
public class EventKeyword extends BaseValue<String> {
    protected EventKeyword(String value) {
        super(value);
    }

    public static EventKeyword with(String value) {
        return new EventKeyword(value);
    }
}
