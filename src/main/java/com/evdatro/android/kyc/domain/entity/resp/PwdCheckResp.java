/*
 * Response with two primitive boolean flags, each false when not set.
 */
package com.evdatro.android.kyc.domain.entity.resp;

public class PwdCheckResp {
    /**
     * 有没有设置pwd
     */
    public boolean set;
    /**
     * 是否锁死了pwd
     */
    public boolean lock;

}
