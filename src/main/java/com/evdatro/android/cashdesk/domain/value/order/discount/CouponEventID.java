/*
 * Wraps a coupon event identifier string; with is the sole factory and throws NullPointerException
 * on null, and Coupon holds this type inside an Option.
 */
package com.evdatro.android.cashdesk.domain.value.order.discount;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class CouponEventID extends BaseValue<String> {
    private CouponEventID(String value) {
        super(value);
    }

    public static CouponEventID with(String value) {
        Objects.requireNonNull(value, "CouponEventID value should not be null");
        return new CouponEventID(value);
    }
}
