/*
 * String-valued key type built on BaseValue and created through with(); APPSFLYER is the one
 * predefined key, holding "appsflyer".
 */
package com.evdatro.android.env.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class SpecialConfigKey extends BaseValue<String> {
    protected SpecialConfigKey(String value) {
        super(value);
    }

    public static final SpecialConfigKey APPSFLYER = SpecialConfigKey.with("appsflyer");

    public static SpecialConfigKey with(String value) {
        return new SpecialConfigKey(value);
    }
}
