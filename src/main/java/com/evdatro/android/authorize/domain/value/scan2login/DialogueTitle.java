/*
 * Wraps a dialogue's title text as a typed string value; the protected constructor leaves with as
 * the factory.
 */
package com.evdatro.android.authorize.domain.value.scan2login;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class DialogueTitle extends BaseValue<String> {
    protected DialogueTitle(String value) {
        super(value);
    }

    public static DialogueTitle with(String value) {
        return new DialogueTitle(value);
    }
}
