/*
 * Request carrying a single password string to be checked.
 */
package com.evdatro.android.kyc.domain.entity.req;

public class PwdVerifyReq {
    /**
     * 密码
     */
    public String password;
}
