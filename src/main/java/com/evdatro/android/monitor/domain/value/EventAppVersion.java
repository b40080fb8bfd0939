/*
 * Wraps the host app version string read from Env.findCurrentHostAppVersion, and addCommonFields
 * leaves it unset when that lookup fails.
 */
package com.evdatro.android.monitor.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class EventAppVersion extends BaseValue<String> {
    public final static String KEY="app_version";
    protected EventAppVersion(String value) {
        super(value);
    }

    public static EventAppVersion with(String value) {
        return new EventAppVersion(value);
    }
}
