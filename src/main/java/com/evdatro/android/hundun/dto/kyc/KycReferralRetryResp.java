/*
 * Response giving a next-step value and a token string.
 */
package com.evdatro.android.hundun.dto.kyc;

public class KycReferralRetryResp {

    public String nextStep;

    /**
     * token
     */
    public String token;
}
