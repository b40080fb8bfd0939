/*
 * Serializable request pairing a ticket with a file tag, both set once through the constructor.
 */
package com.evdatro.android.hundun.dto.facepay;

import java.io.Serializable;

public class FacePayConfirmReq implements Serializable {

    public FacePayConfirmReq(String ticket, String fileTag) {
        this.ticket = ticket;
        this.fileTag = fileTag;
    }

    public String ticket;
    public String fileTag;

}
