/*
 * Response to an SMS verification step, giving the next step and a ticket.
 */
package com.evdatro.android.kyc.domain.entity.resp;

public class SmsVerifyResp {
    public String nextStep;
    public String ticket;
}
