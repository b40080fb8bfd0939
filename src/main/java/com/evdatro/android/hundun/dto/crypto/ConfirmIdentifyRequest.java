/*
 * Serializable request body holding one identify ticket string, set through its setter and read
 * back through its getter.
 */
package com.evdatro.android.hundun.dto.crypto;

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
