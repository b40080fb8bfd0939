package com.evdatro.android.hundun.dto.splitbill;

/**
 * 子账单状态
 */
public enum SubBillStatus {
    /**
     * The same four states that SubBillResponse.status lists.
     */
    INIT, // 未支付
    PAY_SUCCESS, // 已支付
    EXPIRED, // 过期
    CLOSED; // 关闭
}
