package com.evdatro.android.cashdesk.domain.repo.impl.response;

import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.cashdesk.domain.value.basic.DeductAmount;
import com.evdatro.android.cashdesk.domain.value.basic.YesNo;
import com.evdatro.android.cashdesk.domain.value.order.discount.Coupon;
import com.evdatro.android.cashdesk.domain.value.order.discount.DiscountPart;
import com.evdatro.android.unbreakable.Option;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscountPayPartInfoResponse implements Serializable {
    public String chooseFlag;
    public List<CouponResponse> couponList;
    public CouponResponse choosed;
    public Double deductAmount;// 优惠券总抵扣金额
    public String currency;    // this is the total deduction currency. not the coupon currency.

    /**
     * choosed is optional through Option.lift, while couponList is passed to toCoupons unguarded,
     * so it must be non-null.
     */
    public DiscountPart toDomainModel() {
        return DiscountPart.builder()
                .chosen(Option.lift(choosed).map(CouponResponse::toDomainModel))
                .coupons(toCoupons(couponList))
                .chosenFlag(YesNo.with(chooseFlag))
                .deductAmount(DeductAmount.with(deductAmount))
                .currency(CurrencyCode.with(currency))
                .build();
    }

    private List<Coupon> toCoupons(List<CouponResponse> couponList) {
        List<Coupon> xs = new ArrayList<>();
        for (CouponResponse c : couponList) {
            Coupon x = c.toDomainModel();
            xs.add(x);
        }
        return xs;
    }

}
