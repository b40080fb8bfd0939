/*
 * Response carrying a next-step value together with a token string.
 */
package com.evdatro.android.hundun.dto.kyc;

public class InviteCodeResp {

    public String nextStep;

    /**
     * token
     */
    public String token;
}
