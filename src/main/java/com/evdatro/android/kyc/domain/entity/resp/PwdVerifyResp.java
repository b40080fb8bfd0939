/*
 * Response pairing a primitive boolean result with a ticket string.
 */
package com.evdatro.android.kyc.domain.entity.resp;

public class PwdVerifyResp {
    /**
     * 验证通过返回true，校验失败返回false(密码不匹配)
     */
    public boolean result;
    /**
     * 根据业务场景token或其他令牌
     */
    public String ticket;
}
