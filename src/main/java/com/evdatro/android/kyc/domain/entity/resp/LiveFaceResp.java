/*
 * Response to a live face check: nextStep, a verify result, manual and agent flags with their
 * messages, and eid, name, nationality, sex, birth and expiry fields.
 */
package com.evdatro.android.kyc.domain.entity.resp;

public class LiveFaceResp {
    public String nextStep;
    public boolean verify;
    public boolean canManual;
    public boolean submitAgent;
    public String agentMsg;
    public String respMsg;
    public String manualMsg;
    // 重新更新eid的内容。
    public String eid;
    public String fullName;
    public String nationality;
    public String sex;
    public String dateOfBirth;
    public String expiryDate;
}
