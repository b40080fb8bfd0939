/*
 * Wraps the URL string of a dialogue's content picture as a typed value, created through the with
 * factory.
 */
package com.evdatro.android.authorize.domain.value.scan2login;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class DialogueContentPicUrl extends BaseValue<String> {

    protected DialogueContentPicUrl(String value) {
        super(value);
    }

    public static DialogueContentPicUrl with(String value) {
        return new DialogueContentPicUrl(value);
    }
}
