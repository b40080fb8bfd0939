/*
 * Request holding an agree value and a token, both as strings.
 */
package com.evdatro.android.hundun.dto.kyc;

public class SignProtocolRequest {
    public String agree;
    public String token;
}
