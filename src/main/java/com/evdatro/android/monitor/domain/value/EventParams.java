package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.unbreakable.AMap;

/**
 * Named parameters of the event; put gives a new EventParams with one more entry.
 */
public class EventParams extends BaseValue<AMap<String, String>> {
    protected EventParams(AMap<String, String> value) {
        super(value);
    }

    public static EventParams empty() {
        return new EventParams(AMap.empty());
    }

    public EventParams put(String key, String value) {
        return new EventParams(this.value.append(key, value));
    }
}
