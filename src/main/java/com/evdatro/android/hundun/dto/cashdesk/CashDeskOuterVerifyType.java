/*
 * Enumerates outer verification types; CVV is the only constant.
 */
package com.evdatro.android.hundun.dto.cashdesk;

public enum CashDeskOuterVerifyType {
    CVV, // CVV，信用卡安全码
}
