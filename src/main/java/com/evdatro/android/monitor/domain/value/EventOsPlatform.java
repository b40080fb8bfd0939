/*
 * Wraps the operating system name, which addCommonFields sets to "Android" on every call; KEY
 * "os_platform" names the field.
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class EventOsPlatform extends BaseValue<String> {
    public final static String KEY="os_platform";
    protected EventOsPlatform(String value) {
        super(value);
    }

    public static EventOsPlatform with(String value) {
        return new EventOsPlatform(value);
    }
}
