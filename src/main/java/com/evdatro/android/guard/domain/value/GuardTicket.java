/*
 * String value wrapper made by with(), which passes any value, null included, straight to
 * BaseValue.
 */
package com.evdatro.android.guard.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

/**
 * 风控Tiket
 */
public final class GuardTicket extends BaseValue<String> {


    protected GuardTicket(String value) {
        super(value);
    }

    public static GuardTicket with(String value) {
        return new GuardTicket(value);
    }
}
