/*
 * Request holding an invitation code and a source string.
 */
package com.evdatro.android.hundun.dto.kyc;

public class V3InvitationCodeRequest {
    public String invitationCode;
    public String source;
}
