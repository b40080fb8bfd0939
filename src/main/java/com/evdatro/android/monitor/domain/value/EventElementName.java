/*
 * Wraps the name of the element an event concerns. PAGE_VIEW is one shared instance holding
 * "pageview", while with() makes a new instance on each call.
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class EventElementName extends BaseValue<String> {
    public final static String KEY="element_name";
    public final static EventElementName PAGE_VIEW = with("pageview");

    protected EventElementName(String value) {
        super(value);
    }

    public static EventElementName with(String value) {
        return new EventElementName(value);
    }
}
