/*
 * Wraps a coupon time as a boxed Long; with rejects null with NullPointerException, and Coupon
 * uses this type for both its expiry and its optional start time.
 */
package com.evdatro.android.cashdesk.domain.value.order.discount;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class CouponExpiredTime extends BaseValue<Long> {
    private CouponExpiredTime(Long value) {
        super(value);
    }

    public static CouponExpiredTime with(Long value) {
        Objects.requireNonNull(value, "CouponExpiredTime value should not be null");
        return new CouponExpiredTime(value);
    }
}
