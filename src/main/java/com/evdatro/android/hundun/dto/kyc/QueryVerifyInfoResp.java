package com.evdatro.android.hundun.dto.kyc;

/**
 * submitTime is a boxed Long and may be null; unboxing a null throws.
 */
public class QueryVerifyInfoResp {

    public String scope;

    /**
     * Audit status
     */
    public String auditStatus;

    /**
     * contact telephone number
     */
    public String contactInfo;

    /**
     * Submission time
     */
    public Long submitTime;
}
