/*
 * Response holding a next-step value and a token string.
 */
package com.evdatro.android.hundun.dto.kyc;

public class NextStepResp {

    /**
     * next step
     */
    public String nextStep;

    /**
     * token
     */
    public String token;
}
