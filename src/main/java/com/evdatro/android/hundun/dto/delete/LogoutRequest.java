package com.evdatro.android.hundun.dto.delete;

import java.io.Serializable;

/**
 * Deletes the account with the ticket of a passed identification.
 */
public class LogoutRequest implements Serializable {
    private String ticket;

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
