/*
 * Face-check response: verify and manual flags, identity strings, messages, an agent flag and a
 * next step.
 */
package com.evdatro.android.hundun.dto.kyc;

public class LiveFaceResp {
    public String respMsg;
    public boolean verify;
    public boolean canManual;
    public String expiryDate;
    public String dateOfBirth;
    public String sex;
    public String nationality;
    public String fullName;
    public String nextStep;
    public String eid;
    public String manualMsg;
    public String agentMsg;
    public boolean submitAgent;
}
