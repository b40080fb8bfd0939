/*
 * Request carrying a verification code, a ticket and a token.
 */
package com.evdatro.android.kyc.domain.entity.req;

public class SmsVerifyReq {
    /**
     * 验证码
     */
    public String code;
    /**
     * rest接口约定
     */
    public String ticket;


    public String token;
}
