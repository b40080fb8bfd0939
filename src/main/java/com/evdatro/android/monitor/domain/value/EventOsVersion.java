/*
 * Wraps the OS version name string from DeviceUtils.getSDKVersionName, and addCommonFields skips
 * it when that string is empty or null.
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class EventOsVersion extends BaseValue<String> {
    public final static String KEY="os_version";
    protected EventOsVersion(String value) {
        super(value);
    }

    public static EventOsVersion with(String value) {
        return new EventOsVersion(value);
    }
}
