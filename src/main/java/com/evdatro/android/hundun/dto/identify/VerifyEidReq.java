/*
 * Serializable request that pairs a full name with an EID string, both final and set in the
 * constructor.
 */
package com.evdatro.android.hundun.dto.identify;

import java.io.Serializable;

public class VerifyEidReq implements Serializable {

    public final String fullName;
    public final String eid;

    public VerifyEidReq(String fullName, String eid) {
        this.fullName = fullName;
        this.eid = eid;
    }
}
