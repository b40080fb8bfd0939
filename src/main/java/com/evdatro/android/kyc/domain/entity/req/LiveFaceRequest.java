/*
 * Request carrying a token and a fileTarget string.
 */
package com.evdatro.android.kyc.domain.entity.req;

public class LiveFaceRequest {
    public String token;
    public String fileTarget;
}
