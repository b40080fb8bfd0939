/*
 * Request carrying a verify code, mobile number, ticket and token string.
 */
package com.evdatro.android.hundun.dto.kyc;

public class KycStartReferrerKycReq {
    public String verifyCode;
    public String mobile;
    public String ticket;

    /**
     * token
     */
    public String token;
}
