/*
 * Response with a boolean verify flag, false by default, and a ticket.
 */
package com.evdatro.android.hundun.dto.kyc;

public class VerifyIdnResp {
    public boolean verify;
    public String ticket;
}
