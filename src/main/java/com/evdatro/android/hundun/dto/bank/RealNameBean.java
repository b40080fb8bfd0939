/*
 * Wraps a single string that holds a person's real name.
 */
package com.evdatro.android.hundun.dto.bank;

public class RealNameBean {
    /**
     * 真实姓名
     */
    public String realName;
}
