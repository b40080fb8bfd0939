package com.evdatro.android.guard.domain.repo.impl.resp;

/**
 * Reply of the SMS send and verify calls: the OTP ticket.
 */
public class SMSResp {
    public String ticket;
}
