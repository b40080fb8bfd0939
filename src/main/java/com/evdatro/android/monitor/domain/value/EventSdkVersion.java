/*
 * Wraps the SDK version string that addCommonFields reads from Env.findCurrentSdkVersion, and it
 * stays unset when that lookup fails.
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class EventSdkVersion extends BaseValue<String> {
    public final static String KEY="sdk_version";
    protected EventSdkVersion(String value) {
        super(value);
    }

    public static EventSdkVersion with(String value) {
        return new EventSdkVersion(value);
    }
}
