/*
 * Value object that pairs a verification kind with a pass flag and a message, stored as one Tuple3
 * and read back through named accessors.
 */
package com.evdatro.android.guard.view.value;

import com.evdatro.android.modeling.domain.value.BaseValue;
import com.evdatro.android.unbreakable.Tuple3;

public class MemberVerifyEvent extends BaseValue<Tuple3<MemberVerifyAction, Boolean, String>> {

    protected MemberVerifyEvent(Tuple3<MemberVerifyAction, Boolean, String> value) {
        super(value);
    }

    public static MemberVerifyEvent with(MemberVerifyAction _1, Boolean _2, String _3) {
        return new MemberVerifyEvent(Tuple3.with(_1, _2, _3));
    }

    public MemberVerifyAction action() {
        return super.value._1;
    }

    /**
     * Unboxes the stored Boolean, so an event built with null as _2 throws NullPointerException
     * here.
     */
    public boolean result() {
        return super.value._2;
    }

    public String message() {
        return super.value._3;
    }

}
