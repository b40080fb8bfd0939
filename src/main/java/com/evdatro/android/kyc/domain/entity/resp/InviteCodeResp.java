/*
 * Response carrying a nextStep string and a token.
 */
package com.evdatro.android.kyc.domain.entity.resp;

public class InviteCodeResp {
    public String nextStep;
    public String token;
}
