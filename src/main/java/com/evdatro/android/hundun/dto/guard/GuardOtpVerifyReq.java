/*
 * Pairs a ticket string with a code string in two public fields.
 */
package com.evdatro.android.hundun.dto.guard;

public class GuardOtpVerifyReq {
    public String ticket;
    public String code;
}
