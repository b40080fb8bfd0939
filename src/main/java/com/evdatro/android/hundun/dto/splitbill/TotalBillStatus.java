/*
 * Statuses of a parent bill, kept apart from the per-sub-bill SubBillStatus values.
 */
package com.evdatro.android.hundun.dto.splitbill;

/**
 * 总账单状态
 */
public enum TotalBillStatus {
    RECEIVING,
    RECEIVE_SUCCESS,
    RECEIVE_FAILED,
    EXPIRED,
    CLOSED;
}
