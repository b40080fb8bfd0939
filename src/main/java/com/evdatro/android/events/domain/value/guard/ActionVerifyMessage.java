/*
 * Wraps a verification message String in its own BaseValue type; ActionVerifyResult pairs it with
 * an ActionVerifyStatus.
 */
package com.evdatro.android.events.domain.value.guard;

import com.evdatro.android.modeling.domain.value.BaseValue;

public final class ActionVerifyMessage extends BaseValue<String> {
    protected ActionVerifyMessage(String value) {
        super(value);
    }

    public static ActionVerifyMessage with(String value) {
        return new ActionVerifyMessage(value);
    }


}
