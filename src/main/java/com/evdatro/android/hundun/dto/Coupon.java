/*
 * Immutable value holder for one coupon, built only through the static create factory, which
 * forwards its six arguments unchanged to the private constructor. No argument is checked, so
 * nulls pass straight into the public final fields. The marketing event id is the only value
 * wrapped in HundunOption, so callers read it through that wrapper.
 */
package com.evdatro.android.hundun.dto;

import com.evdatro.android.hundun.HundunOption;

public final class Coupon {
    private Coupon(String couponId,
                   HundunOption<String> marketingEventId,
                   Amount amount,
                   CurrencyCode currencyCode,
                   String couponName,
                   String couponType) {
        this.couponId = couponId;
        this.marketingEventId = marketingEventId;
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.couponName = couponName;
        this.couponType = couponType;
    }

    public static Coupon create(String couponId,
                                HundunOption<String> marketingEventId,
                                Amount amount,
                                CurrencyCode currencyCode,
                                String couponName,
                                String couponType) {
        return new Coupon(couponId, marketingEventId, amount, currencyCode, couponName, couponType);
    }

    public final String couponId; //券id,
    public final HundunOption<String> marketingEventId;
    public final Amount amount; //优惠券金额，减免金额,
    public final CurrencyCode currencyCode; //币种,
    public final String couponName;//券名字,
    /**
     * Kept as a raw String rather than an enum, so any type value the caller supplies is stored as
     * is.
     */
    public final String couponType;
}
