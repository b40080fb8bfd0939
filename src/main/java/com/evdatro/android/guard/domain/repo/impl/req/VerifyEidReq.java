package com.evdatro.android.guard.domain.repo.impl.req;

/**
 * Request body of the VerifyEid call.
 */
public class VerifyEidReq {
    public String eid;
    public String fullName;
}
