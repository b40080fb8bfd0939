/*
 * Wraps a user's display name string as a value type created through with.
 */
package com.evdatro.android.fullsdk;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class UserName extends BaseValue<String> {
    protected UserName(String value) {
        super(value);
    }

    public static UserName with(String value) {
        return new UserName(value);
    }
}
