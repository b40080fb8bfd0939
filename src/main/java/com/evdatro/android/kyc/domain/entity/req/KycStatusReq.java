/*
 * Request carrying a scene code plus ckyc and hostPlatform. The no-argument constructor leaves
 * sceneCode null and ckyc false.
 */
package com.evdatro.android.kyc.domain.entity.req;

public class KycStatusReq {
    public String sceneCode;

    public KycStatusReq(String sceneCode) {
        this.sceneCode = sceneCode;
    }
    public KycStatusReq() {
    }

    public boolean ckyc;
    public String hostPlatform;
}
