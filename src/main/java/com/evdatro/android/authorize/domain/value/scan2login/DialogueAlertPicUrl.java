/*
 * Wraps the URL string of a dialogue's alert picture as a typed value; instances come from the
 * with factory.
 */
package com.evdatro.android.authorize.domain.value.scan2login;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class DialogueAlertPicUrl extends BaseValue<String> {
    protected DialogueAlertPicUrl(String value) {
        super(value);
    }

    public static DialogueAlertPicUrl with(String value) {
        return new DialogueAlertPicUrl(value);
    }
}
