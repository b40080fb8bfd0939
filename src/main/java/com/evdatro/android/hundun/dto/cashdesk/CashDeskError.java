/*
 * Error payload carried in CashDeskPaymentResult.failedInfo next to the success detail.
 */
package com.evdatro.android.hundun.dto.cashdesk;

public class CashDeskError {
    public String errCode; // 错误码
    public String errMsg; // 错误信息
    public String riskUrl; // 风险校验页面，用于处理风险弹出窗口的URL（直接跳转即可）
    public String traceCode; // 追踪码
}
