/*
 * Request carrying a ticket, an OTP code and an email address for receiving bills.
 */
package com.evdatro.android.hundun.dto.paylater;

public class PayLaterBillReceiveReq {
    public String ticket;
    public String otp;
    public String email;
}
