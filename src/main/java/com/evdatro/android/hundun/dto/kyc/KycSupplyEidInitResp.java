/*
 * Response returning a next-step value together with a token string.
 */
package com.evdatro.android.hundun.dto.kyc;

public class KycSupplyEidInitResp {

    /**
     * next step
     */
    public String nextStep;

    /**
     * tokenId
     */
    public String token;
}
