/*
 * Lists five order states. The other classes parcel them by ordinal, so the declaration order
 * matters.
 */
package com.evdatro.android.hundun.dto.tipscashgift;

public enum TipsStatus {
    WAIT_PAY, PAY_SUCCESS, REFUNDED, FINISHED, TRADE_FAIL;
}
