/*
 * Kinds of guard check, each a bare constant with no attached value.
 */
package com.evdatro.android.guard.domain.value;

public enum GuardType {
    /**
     * 账户状态
     */
    GA_MEMBER_STATUS,
    /**
     * 信用分核查
     */
    GA_RISK_IDENTIFY,
    /**
     * 合同签署
     */
    GA_USER_CONTRACT,

    GA_ACCOUNT_CONTRACT
}
