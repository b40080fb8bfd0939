/*
 * Wraps a coupon's display name string; with is the only factory and rejects null with a
 * NullPointerException before the base value is built.
 */
package com.evdatro.android.cashdesk.domain.value.order.discount;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class CouponName extends BaseValue<String> {
    private CouponName(String value) {
        super(value);
    }

    public static CouponName with(String value) {
        Objects.requireNonNull(value, "CouponName value should not be null");
        return new CouponName(value);
    }
}
