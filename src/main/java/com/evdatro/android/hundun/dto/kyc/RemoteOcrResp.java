/*
 * Plain public-field holder with no behavior: identity strings, status and message strings, a
 * nextStep string, and two boolean flags that start as false.
 */
package com.evdatro.android.hundun.dto.kyc;

public class RemoteOcrResp {
    public String name;
    public String idn;
    public String birthDate;
    public String expiryDate;
    public String gender;
    public String nationality;
    public String nextStep;
    public String resultStatus;
    public String resultMsg;
    public String manualMsg;
    public boolean ocrSuccess;

    public boolean canManual;
}
