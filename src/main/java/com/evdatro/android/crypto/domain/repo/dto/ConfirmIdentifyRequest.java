/*
 * Serializable request carrying a single identify-ticket string, reached through its getter and
 * setter.
 */
package com.evdatro.android.crypto.domain.repo.dto;

import java.io.Serializable;

public class ConfirmIdentifyRequest implements Serializable {
    private String identifyTicket;

    public String getIdentifyTicket() {
        return identifyTicket;
    }

    public void setIdentifyTicket(String identifyTicket) {
        this.identifyTicket = identifyTicket;
    }

}
