/*
 * Request holding a full name and an eid string.
 */
package com.evdatro.android.hundun.dto.kyc;

public class VerifyIdnReq {
    public String fullName;
    public String eid;
}
