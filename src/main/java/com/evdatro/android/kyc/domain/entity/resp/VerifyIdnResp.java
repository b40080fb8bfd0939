/*
 * Result of an ID number check: whether it verified, plus a ticket for later steps.
 */
package com.evdatro.android.kyc.domain.entity.resp;

public class VerifyIdnResp {
    public boolean verify;
    public String ticket;
}
