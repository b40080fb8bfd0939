/*
 * Wraps a system platform string in its own type; instances come from with(), since the class is
 * final.
 */
package com.evdatro.android.kyc.view.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class SystemPlatform extends BaseValue<String> {

    protected SystemPlatform(String value) {
        super(value);
    }

    public static SystemPlatform with(String value) {
        return new SystemPlatform(value);
    }
}
