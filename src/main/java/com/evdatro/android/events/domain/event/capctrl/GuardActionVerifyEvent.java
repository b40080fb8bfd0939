/*
 * Carries one guard action's code and result. It is built either with with() or with the
 * no-argument constructor and setters; both fields are mutable and may be null until set.
 */
package com.evdatro.android.events.domain.event.capctrl;

import com.evdatro.android.events.domain.value.guard.ActionVerifyCode;
import com.evdatro.android.events.domain.value.guard.ActionVerifyResult;

/**
 * The outcome of one guard action: code names the action run, result says whether it passed.
 */
public final class GuardActionVerifyEvent {
    private ActionVerifyCode code;
    private ActionVerifyResult result;

    /**
     * Leaves code and result null; callers using this constructor must set both themselves, and
     * toString prints "null" for any field left unset.
     */
    public GuardActionVerifyEvent() {
    }

    public static GuardActionVerifyEvent with(ActionVerifyCode code, ActionVerifyResult result) {
        GuardActionVerifyEvent event = new GuardActionVerifyEvent();
        event.code = code;
        event.result = result;
        return event;
    }

    public ActionVerifyCode getCode() {
        return code;
    }

    public void setCode(ActionVerifyCode code) {
        this.code = code;
    }

    public ActionVerifyResult getResult() {
        return result;
    }

    public void setResult(ActionVerifyResult result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "GuardActionVerifyEvent{code=" + code + ", result=" + result + "}";
    }
}
