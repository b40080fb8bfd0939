/*
 * Account status summary: an upgrade flag, the account type, the status code and the merge target.
 */
package com.evdatro.android.hundun.dto.sva;

public class StatusInfoResp {
    public boolean upGrade; //sva激活后是否能升级
    public SvaType svaType; //sva账户类型
    public StatusCode statusCode; //sva账户状态码
    public String targetIdentity; //可合并的目标身份
}
