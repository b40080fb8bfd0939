/*
 * Groups the five parts of a dialogue into one value: title, content text, content picture URL,
 * alert text and alert picture URL. with packs them into a Tuple5 in that order and each accessor
 * reads its fixed slot, so changing the argument order of with means changing every accessor to
 * match.
 */
package com.evdatro.android.authorize.domain.value.scan2login;

import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.unbreakable.Tuple5;

public final class Dialogue extends BaseValue<Tuple5<DialogueTitle, DialogueContent, DialogueContentPicUrl, DialogueAlert, DialogueAlertPicUrl>> {

    protected Dialogue(Tuple5<DialogueTitle, DialogueContent, DialogueContentPicUrl, DialogueAlert, DialogueAlertPicUrl> value) {
        super(value);
    }

    public static Dialogue with(DialogueTitle title, DialogueContent content, DialogueContentPicUrl contentPicUrl, DialogueAlert alert, DialogueAlertPicUrl alertPicUrl) {
        return new Dialogue(Tuple5.with(title, content, contentPicUrl, alert, alertPicUrl));
    }


    public DialogueTitle title() {
        return value._1;
    }

    public DialogueContent content() {
        return value._2;
    }

    public DialogueContentPicUrl contentPicUrl() {
        return value._3;
    }

    public DialogueAlert alert() {
        return value._4;
    }

    public DialogueAlertPicUrl alertPicUrl() {
        return value._5;
    }
}
