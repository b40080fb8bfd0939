/*
 * Typed event name with six shared predefined values, from "click" to "visited". with() creates a
 * fresh instance on every call, so it never hands back one of these constants, and KEY
 * "event_name" names the field.
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class EventName extends BaseValue<String> {
    public final static String KEY="event_name";

    public final static EventName CLICK = with("click");
    public final static EventName DISPLAY = with("display");
    public final static EventName POPUP = with("popup");
    public final static EventName COMPLETE = with("complete");
    public final static EventName SUBMIT= with("submit");
    public final static EventName VISITED= with("visited");


    protected EventName(String value) {
        super(value);
    }

    public static EventName with(String value) {
        return new EventName(value);
    }
}
