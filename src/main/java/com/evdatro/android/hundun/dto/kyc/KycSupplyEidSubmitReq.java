/*
 * Request pairing a token with a referralMid string for submission.
 */
package com.evdatro.android.hundun.dto.kyc;

public class KycSupplyEidSubmitReq {

    public String token;
    public String referralMid;
}
