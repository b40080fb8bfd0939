/*
 * Wraps a latitude as the decimal string form of Location.getLatitude, under KEY "lat".
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class EventLat extends BaseValue<String> {
    public final static String KEY="lat";
    protected EventLat(String value) {
        super(value);
    }

    public static EventLat with(String value) {
        return new EventLat(value);
    }
}
