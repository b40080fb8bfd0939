/*
 * Carries the string result of the advanced deletion step.
 */
package com.evdatro.android.hundun.dto.bank;

public class DeleteAccountAdvanceResp {
    //删除结果
    public String result;
}
