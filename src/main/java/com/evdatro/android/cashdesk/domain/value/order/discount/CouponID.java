/*
 * Wraps a coupon identifier string; the private constructor leaves with as the only entry, and it
 * throws NullPointerException when given null.
 */
package com.evdatro.android.cashdesk.domain.value.order.discount;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class CouponID extends BaseValue<String> {
    private CouponID(String value) {
        super(value);
    }

    public static CouponID with(String value) {
        Objects.requireNonNull(value, "CouponID value should not be null");
        return new CouponID(value);
    }
}
