/*
 * Wraps a single ticket string in one public field.
 */
package com.evdatro.android.hundun.dto.guard;

public class GuardPwdCheckCommand {
    /**
     * 返回密码校验成功的内容
     */
    public String ticket;
}
