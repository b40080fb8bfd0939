/*
 * Response holding a next step and a ticket as plain strings.
 */
package com.evdatro.android.hundun.dto.kyc;

public class SmsVerifyResp {
    public String nextStep;
    public String ticket;
}
