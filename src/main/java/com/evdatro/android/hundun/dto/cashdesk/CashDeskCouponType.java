package com.evdatro.android.hundun.dto.cashdesk;

/**
 * Possible couponType values of CashDeskCouponPart, which stores them as plain strings.
 */
public enum CashDeskCouponType {
    DISCOUNT, // 折扣券
    CUT, // 满减券
    VOUCHER, // 代金券
}
