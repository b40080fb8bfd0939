/*
 * Wraps the host app name from Env.findCurrentHostApp; with() builds a new instance, and KEY
 * "app_name" names the field.
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class EventAppName extends BaseValue<String> {
    public final static String KEY="app_name";
    protected EventAppName(String value) {
        super(value);
    }

    public static EventAppName with(String value) {
        return new EventAppName(value);
    }
}
