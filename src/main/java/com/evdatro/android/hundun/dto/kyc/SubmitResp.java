/*
 * Response carrying memberId, nextStep, submitType and token as plain strings.
 */
package com.evdatro.android.hundun.dto.kyc;

public class SubmitResp {
    public String memberId;
    public String nextStep;
    public String submitType;//提交类型
    public String token;
}
