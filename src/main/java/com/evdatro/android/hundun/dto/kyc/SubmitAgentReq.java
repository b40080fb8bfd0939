/*
 * Request body carrying only a token string.
 */
package com.evdatro.android.hundun.dto.kyc;

public class SubmitAgentReq {
    public String token;
}
