/*
 * Request carrying a token and an invitation code.
 */
package com.evdatro.android.kyc.domain.entity.req;

public class InviteCodeReq {
    public String token;
    public String invitationCode;
}
