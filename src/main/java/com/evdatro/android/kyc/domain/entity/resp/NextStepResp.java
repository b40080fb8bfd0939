/*
 * Response carrying a nextStep string and a token.
 */
package com.evdatro.android.kyc.domain.entity.resp;

public class NextStepResp {
    public String nextStep;
    public String token;
}
