package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.unbreakable.AMap;

/**
 * Extra named values of the event, e.g. a campaign link's query; put gives a new EventExtra with one more entry.
 */
public class EventExtra extends BaseValue<AMap<String, String>> {
    protected EventExtra(AMap<String, String> value) {
        super(value);
    }

    public static EventExtra empty() {
        return new EventExtra(AMap.empty());
    }

    public EventExtra put(String key, String value) {
        return new EventExtra(this.value.append(key, value));
    }
}
