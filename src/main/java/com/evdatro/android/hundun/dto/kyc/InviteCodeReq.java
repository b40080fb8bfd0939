/*
 * Request pairing an invitation code with a token string.
 */
package com.evdatro.android.hundun.dto.kyc;

public class InviteCodeReq {
    /**
     * Invitation code
     */
    public String invitationCode;

    /**
     * token
     */
    public String token;
}
