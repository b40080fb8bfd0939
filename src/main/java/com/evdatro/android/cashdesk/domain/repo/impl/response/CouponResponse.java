package com.evdatro.android.cashdesk.domain.repo.impl.response;

import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.cashdesk.domain.value.basic.DeductAmount;
import com.evdatro.android.cashdesk.domain.value.order.discount.Coupon;
import com.evdatro.android.cashdesk.domain.value.order.discount.CouponEventID;
import com.evdatro.android.cashdesk.domain.value.order.discount.CouponExpiredTime;
import com.evdatro.android.cashdesk.domain.value.order.discount.CouponID;
import com.evdatro.android.cashdesk.domain.value.order.discount.CouponName;
import com.evdatro.android.cashdesk.domain.value.order.discount.CouponType;
import com.evdatro.android.unbreakable.Option;

import java.io.Serializable;

public class CouponResponse implements Serializable {
    public String couponName;
    public String couponType;
    public String eventId;
    public Double amount;
    public String currency;
    public String couponId;
    public Long expiredTime;

    /**
     * Only eventId passes through Option.lift, so it alone is treated as optional; every other
     * field, including the boxed amount and expiredTime, goes straight into its with factory.
     */
    public Coupon toDomainModel() {
        return Coupon.builder()
                .amount(DeductAmount.with(amount))
                .couponEventID(Option.lift(eventId).map(CouponEventID::with))
                .couponID(CouponID.with(couponId))
                .couponName(CouponName.with(couponName))
                .couponType(CouponType.with(couponType))
                .expiredTime(CouponExpiredTime.with(expiredTime))
                .currency(CurrencyCode.with(currency))
                .build();

    }
}
