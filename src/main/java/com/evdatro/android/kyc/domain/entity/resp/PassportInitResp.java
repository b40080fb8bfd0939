/*
 * Response with a token, nextStep, memberId and nested PassportInfo.
 */
package com.evdatro.android.kyc.domain.entity.resp;

public class PassportInitResp {
    public String token;
    public String nextStep;
    public String memberId;
    public PassportInfo passportInfo;
}
