/*
 * Enum of the two account states that a credit overview reports.
 */
package com.evdatro.android.hundun.dto.paylater;

public enum PayLaterAccountStatus {
    /**
     * 正常
     */
    Available,
    /**
     * 锁定
     */
    Locked,
}
