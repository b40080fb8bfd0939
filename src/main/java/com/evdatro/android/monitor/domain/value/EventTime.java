/*
 * Wraps the event time string, which addCommonFields fills with the current epoch milliseconds in
 * decimal, under KEY "event_time".
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class EventTime extends BaseValue<String> {
    public final static String KEY="event_time";
    protected EventTime(String value) {
        super(value);
    }

    public static EventTime with(String value) {
        return new EventTime(value);
    }
}
