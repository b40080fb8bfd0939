/*
 * Verification status details: contact info, audit status, submission time held as a Long, and a
 * scope.
 */
package com.evdatro.android.kyc.domain.entity.resp;

public class VerifyInfoResp {

    public String contactInfo;
    public String auditStatus;
    public Long submitTime;
    public String scope;

}
