/*
 * Wraps a dialogue's content text as a typed string value, so it is not confused with the title or
 * alert.
 */
package com.evdatro.android.authorize.domain.value.scan2login;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class DialogueContent extends BaseValue<String> {
    protected DialogueContent(String value) {
        super(value);
    }

    public static DialogueContent with(String value) {
        return new DialogueContent(value);
    }
}
