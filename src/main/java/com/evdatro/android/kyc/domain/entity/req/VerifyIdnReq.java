/*
 * Request carrying only an eid and a full name, with no token.
 */
package com.evdatro.android.kyc.domain.entity.req;

public class VerifyIdnReq {
    public String eid;
    public String fullName;
}
