/*
 * Request with a scene code, host platform and boolean flag; the one-argument constructor sets
 * only sceneCode.
 */
package com.evdatro.android.hundun.dto.kyc;

public class KycStatusRequest {
    /**
     * kyc scene code
     */
    public String sceneCode;

    public String hostPlatform;

    public boolean ckyc;

    public KycStatusRequest() {
    }

    public KycStatusRequest(String sceneCode) {
        this.sceneCode = sceneCode;
    }
}
