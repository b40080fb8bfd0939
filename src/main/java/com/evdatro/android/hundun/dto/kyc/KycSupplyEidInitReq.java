/*
 * Request whose only field is the referralMid string.
 */
package com.evdatro.android.hundun.dto.kyc;

public class KycSupplyEidInitReq {

    /**
     * Invitation code
     */
    public String referralMid;
}
