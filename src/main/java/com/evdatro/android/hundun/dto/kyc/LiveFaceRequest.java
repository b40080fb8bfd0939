/*
 * Request carrying a token and a fileTarget string for a face check.
 */
package com.evdatro.android.hundun.dto.kyc;

public class LiveFaceRequest {

    /**
     * token
     */
    public String token;

    public String fileTarget;
}
