/*
 * Response holding a single boolean switch, false unless set.
 */
package com.evdatro.android.hundun.dto.kyc;

public class KycShowInvitationCodeResp {
    public boolean isOpenKycInvite;
}
