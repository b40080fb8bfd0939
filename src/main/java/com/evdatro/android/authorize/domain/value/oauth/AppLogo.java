/*
 * Wraps the string for an app's logo as a typed value built through with().
 */
package com.evdatro.android.authorize.domain.value.oauth;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class AppLogo extends BaseValue<String> {
    protected AppLogo(String value) {
        super(value);
    }

    public static AppLogo with(String value) {
        return new AppLogo(value);
    }
}
