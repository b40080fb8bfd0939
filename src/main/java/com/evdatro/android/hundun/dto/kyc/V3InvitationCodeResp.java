/*
 * Response with a boolean result, false by default, and a message string.
 */
package com.evdatro.android.hundun.dto.kyc;

public class V3InvitationCodeResp {
    public boolean result;
    public String message;
}
