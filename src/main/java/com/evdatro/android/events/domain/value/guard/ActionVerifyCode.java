/*
 * Wraps an action verification code String in its own BaseValue type, created through the static
 * with factory.
 */
package com.evdatro.android.events.domain.value.guard;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class ActionVerifyCode extends BaseValue<String> {
    protected ActionVerifyCode(String value) {
        super(value);
    }

    public static ActionVerifyCode with(String value) {
        return new ActionVerifyCode(value);
    }


}
