/*
 * Request with one scene string; the class offers KYC and IDENTITY constants for it.
 */
package com.evdatro.android.hundun.dto.kyc;

public class LiveDetectConfigRequest {
    public static final String KYC = "KYC";
    public static final String IDENTITY = "IDENTITY";

    public String scene;
}
