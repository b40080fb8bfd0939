package com.evdatro.android.hundun.dto.paylater;

/**
 * Constants run from ordinary repayment through near-overdue and alert period to fines already
 * charged.
 */
public enum PayLaterRepayState {
    CommonRepay, // 常见还款
    NearOverdue, // 临近逾期
    AlertPeriod,// 警告期
    FineStarted  // 罚金已起
}
