/*
 * Wraps a dialogue's alert text as a typed string value, created through the with factory.
 */
package com.evdatro.android.authorize.domain.value.scan2login;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class DialogueAlert extends BaseValue<String> {
    protected DialogueAlert(String value) {
        super(value);
    }

    public static DialogueAlert with(String value) {
        return new DialogueAlert(value);
    }
}
