/*
 * Typed wrapper for a ticket string. Its value becomes the ticket field of an OTP verify request.
 */
package com.evdatro.android.guard.domain.value;

import com.evdatro.android.modeling.domain.value.BaseValue;

public class Ticket extends BaseValue<String> {
    protected Ticket(String value) {
        super(value);
    }

    public static Ticket with(String ticket) {
        return new Ticket(ticket);
    }
}
