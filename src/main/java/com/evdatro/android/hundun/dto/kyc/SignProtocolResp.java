/*
 * Response holding a next step and a token as plain strings.
 */
package com.evdatro.android.hundun.dto.kyc;

public class SignProtocolResp {
    public String nextStep;
    public String token;
}
