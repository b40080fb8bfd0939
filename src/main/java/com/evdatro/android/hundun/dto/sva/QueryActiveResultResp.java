/*
 * Activation result for display: an icon, a status code, tip text and button text.
 */
package com.evdatro.android.hundun.dto.sva;

public class QueryActiveResultResp {
    public String icon; //sva账户状态Icon
    public StatusCode statusCode; //sva账户状态码
    public String tipsText; //提示文本
    public String buttonText; //按钮文本
}
