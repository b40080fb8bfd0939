package com.evdatro.android.login.domain.value;

import java.io.Serializable;

/**
 * Reply of the OTP send and verify calls: the ticket that names the OTP.
 */
public class TicketResult implements Serializable {
    public String ticket;

    public String getTicket() {
        return ticket;
    }
}
