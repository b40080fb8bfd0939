/*
 * Response giving an invitation code and the id of its owner.
 */
package com.evdatro.android.hundun.dto.kyc;

public class QueryInvitationCodeResp {
    /**
     * Invitation code
     */
    public String invitationCode;

    public String codeOwnerId;
}
