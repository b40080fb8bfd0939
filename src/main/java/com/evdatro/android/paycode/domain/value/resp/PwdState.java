/*
 * Holds two password flags. The static with method is a shorthand for the two-argument
 * constructor, and the empty constructor leaves both flags false.
 */
package com.evdatro.android.paycode.domain.value.resp;

public class PwdState {

    public boolean set;//用户是否设置过支付密码;true：设置过;false：未设置过
    public boolean lock;//用户密码是否被锁定;true：被锁定;false：未锁定

    public PwdState() {
    }

    public PwdState(boolean set, boolean lock) {
        this.set = set;
        this.lock = lock;
    }

    public static PwdState with(boolean set, boolean lock) {
        return new PwdState(set,lock);
    }
}
