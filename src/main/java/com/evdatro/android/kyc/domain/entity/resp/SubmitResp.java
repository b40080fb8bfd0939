/*
 * Response to a KYC submission, carrying the next step, submit type, member id and a token.
 */
package com.evdatro.android.kyc.domain.entity.resp;

public class SubmitResp {

    public String nextStep;
    public String submitType;
    public String memberId;
    public String token;
}
