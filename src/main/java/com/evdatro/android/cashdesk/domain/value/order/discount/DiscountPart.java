/*
 * Holds the discount section of an order: the chosen coupon as an Option with a YesNo flag,
 * available and unavailable coupon lists, the deducted amount with its currency, and a tip string
 * for unavailability. It is built through the nested Builder with no checks, so unset fields stay
 * null; UniOrder reads the chosen coupon and concatenates the two lists, skipping null or empty
 * ones.
 */
package com.evdatro.android.cashdesk.domain.value.order.discount;

import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.cashdesk.domain.value.basic.DeductAmount;
import com.evdatro.android.cashdesk.domain.value.basic.YesNo;
import com.evdatro.android.unbreakable.Option;

import java.util.List;

public final class DiscountPart {
    public final Option<Coupon> chosen;
    public final YesNo chosenFlag;
    /**
     * The lists are stored as the same references the builder received, so final fixes the
     * reference but not the list contents.
     */
    public final List<Coupon> coupons;
    public final List<Coupon> unavailableCouponList;
    public final DeductAmount deductAmount;
    public final CurrencyCode currency;
    public final String unavailableReasonTips;
    private DiscountPart(Builder builder) {
        chosen = builder.chosen;
        chosenFlag = builder.chosenFlag;
        coupons = builder.coupons;
        unavailableCouponList = builder.unavailableCouponList;
        deductAmount = builder.deductAmount;
        currency = builder.currency;
        unavailableReasonTips = builder.unavailableReasonTips;
    }

    public static Builder builder() {
        return new Builder();
    }


    public static final class Builder {
        private Option<Coupon> chosen;
        private YesNo chosenFlag;
        private List<Coupon> coupons ;
        private List<Coupon> unavailableCouponList ;
        private DeductAmount deductAmount;
        private CurrencyCode currency;
        private String unavailableReasonTips ;

        private Builder() {
        }

        public Builder chosen(Option<Coupon> val) {
            chosen = val;
            return this;
        }

        public Builder chosenFlag(YesNo val) {
            chosenFlag = val;
            return this;
        }

        public Builder coupons(List<Coupon> val) {
            coupons = val;
            return this;
        }

        public Builder unavailableCouponList(List<Coupon> val) {
            unavailableCouponList = val;
            return this;
        }

        public Builder deductAmount(DeductAmount val) {
            deductAmount = val;
            return this;
        }

        public Builder currency(CurrencyCode val) {
            currency = val;
            return this;
        }

        /**
         * The setter name differs from the field it fills, unavailableReasonTips, unlike the other
         * setters, which match their field names.
         */
        public Builder unavailableReason(String unavailableReasonTips) {
            this.unavailableReasonTips = unavailableReasonTips;
            return this;
        }

         /**
          * Each call builds a new DiscountPart from the builder's current fields.
          */
         public DiscountPart build() {
            return new DiscountPart(this);
        }
    }
}
