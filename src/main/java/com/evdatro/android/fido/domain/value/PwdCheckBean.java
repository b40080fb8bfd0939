/*
 * Serializable holder for two public flags: the password lock state and whether a password is set.
 */
package com.evdatro.android.fido.domain.value;

import java.io.Serializable;

public class PwdCheckBean implements Serializable {
    /**
     * 是否锁定，true：锁定，false: 未锁定
     */
    public boolean lock;
    /**
     * 是否已设置密码，true：已设置 , false： 未设置
     */
    public boolean set;
}
