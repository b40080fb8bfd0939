/*
 * Wraps a coupon type string as a typed value; creation goes through with, which throws
 * NullPointerException on null rather than storing it.
 */
package com.evdatro.android.cashdesk.domain.value.order.discount;

import com.evdatro.android.modeling.domain.value.BaseValue;

import java.util.Objects;

public final class CouponType extends BaseValue<String> {

    private CouponType(String value) {
        super(value);
    }

    public static CouponType with(String value) {
        Objects.requireNonNull(value, "CouponType value should not be null");
        return new CouponType(value);
    }
}
