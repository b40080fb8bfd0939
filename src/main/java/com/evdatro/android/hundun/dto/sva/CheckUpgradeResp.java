/*
 * Upgrade check result: account type, status code, merge target identity and tips text.
 */
package com.evdatro.android.hundun.dto.sva;

public class CheckUpgradeResp {
    public SvaType svaType; //sva账户类型
    public StatusCode statusCode; //sva账户状态码
    public String targetIdentity; //可合并的目标身份
    public String tipsText;
}
