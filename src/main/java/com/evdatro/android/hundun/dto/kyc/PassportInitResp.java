/*
 * Response with a PassportInfo, next step, member id and token.
 */
package com.evdatro.android.hundun.dto.kyc;

public class PassportInitResp {
    public PassportInfo passportInfo;
    public String nextStep;
    public String memberId;
    public String token;
}
