/*
 * Wraps the name of the page an event happened on, which addCommonFields copies unchanged from the
 * incoming event.
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class EventPageName extends BaseValue<String> {
    public final static String KEY="page_name";
    protected EventPageName(String value) {
        super(value);
    }

    public static EventPageName with(String value) {
        return new EventPageName(value);
    }
}
