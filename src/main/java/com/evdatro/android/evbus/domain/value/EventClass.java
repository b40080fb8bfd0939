package com.evdatro.android.evbus.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * The class of events a subscription watches.
 */
public final class EventClass<T> extends BaseValue<Class<T>> {
    public EventClass(Class<T> value) {
        super(value);
    }
}
