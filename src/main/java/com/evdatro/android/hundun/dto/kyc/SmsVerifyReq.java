/*
 * Request pairing a ticket and a code with a token, as strings.
 */
package com.evdatro.android.hundun.dto.kyc;

public class SmsVerifyReq {
    public String ticket;
    public String code;
    public String token;
}
