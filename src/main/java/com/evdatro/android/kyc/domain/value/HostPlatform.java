/*
 * Wraps a String as a BaseValue through with(); the constructor is protected, so subclasses may
 * also build instances.
 */
package com.evdatro.android.kyc.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class HostPlatform extends BaseValue<String> {
    protected HostPlatform(String value) {
        super(value);
    }

    public static HostPlatform with(String value) {
        return new HostPlatform(value);
    }
}
