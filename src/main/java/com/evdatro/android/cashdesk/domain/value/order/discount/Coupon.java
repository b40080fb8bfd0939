/*
 * Describes one coupon: ID, deduct amount, name, type, expiry and currency, plus optional event
 * ID, start time, icon, tip, denomination and user choice, and display flags. Instances come only
 * from the nested Builder, whose build copies every field into the final fields without
 * validation, so unset references stay null and unset flags stay false. DiscountPart keeps coupons
 * of this kind in separate available and unavailable lists, while each coupon also carries its own
 * isAvailable flag.
 */
package com.evdatro.android.cashdesk.domain.value.order.discount;

import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.cashdesk.domain.value.basic.DeductAmount;
import com.evdatro.android.unbreakable.Option;

public final class Coupon {

    public final CouponID couponID;
    public final Option<CouponEventID> couponEventID;
    public final DeductAmount amount;
    public final CouponName couponName;
    public final CouponType couponType;
    /**
     * expiredTime is required by type while startTime, using the same Long-based wrapper, is an
     * Option.
     */
    public final CouponExpiredTime expiredTime;
    public final Option<CouponExpiredTime> startTime;
    public final CurrencyCode currency;
    /**
     * Several display fields here are typed as Option<CurrencyCode>, so they share the wrapper
     * type of the currency field.
     */
    public final Option<CurrencyCode> iconUrl;
    public final Option<CurrencyCode> couponTip;
    /**
     * 是否可用
     */
    public final boolean isAvailable;
    /**
     * 是否显示标题
     */
    public final boolean showTitle;
    /**
     * 面值
     */
    public final Option<CurrencyCode> denomination;
    public final Option<CurrencyCode> userChoice;
    /**
     * A plain String rather than an Option, so a title the builder never set is null.
     */
    public final String leftTopTitle;

    private Coupon(Builder builder) {
        couponID = builder.couponID;
        couponEventID = builder.couponEventID;
        amount = builder.amount;
        couponName = builder.couponName;
        couponType = builder.couponType;
        expiredTime = builder.expiredTime;
        startTime = builder.startTime;
        currency = builder.currency;
        iconUrl = builder.iconUrl;
        couponTip = builder.couponTip;
        isAvailable = builder.isAvailable;
        showTitle = builder.showTitle;
        denomination = builder.denomination;
        userChoice = builder.userChoice;
        leftTopTitle = builder.leftTopTitle;
    }

    public static Builder builder() {
        return new Builder();
    }


    public static final class Builder {
        private CouponID couponID;
        private Option<CouponEventID> couponEventID;
        private DeductAmount amount;
        private CouponName couponName;
        private CouponType couponType;
        private CouponExpiredTime expiredTime;
        private Option<CouponExpiredTime> startTime;
        private CurrencyCode currency;
        private Option<CurrencyCode> iconUrl;
        private Option<CurrencyCode> couponTip;
        private boolean isAvailable;
        private boolean showTitle;
        private Option<CurrencyCode> denomination;
        private Option<CurrencyCode> userChoice;
        /**
         * Unlike the other builder fields this one is public, so it can be assigned directly or
         * through the setter; build copies whichever value was written last.
         */
        public String leftTopTitle;

        /**
         * Private, so builder() is the only way to obtain a Builder.
         */
        private Builder() {
        }

        public Builder couponID(CouponID val) {
            couponID = val;
            return this;
        }

        public Builder leftTopTitle(String leftTopTitle) {
            this.leftTopTitle = leftTopTitle;
            return this;
        }

        public Builder couponEventID(Option<CouponEventID> val) {
            couponEventID = val;
            return this;
        }

        public Builder amount(DeductAmount val) {
            amount = val;
            return this;
        }

        public Builder couponName(CouponName val) {
            couponName = val;
            return this;
        }

        public Builder couponType(CouponType val) {
            couponType = val;
            return this;
        }

        public Builder expiredTime(CouponExpiredTime val) {
            expiredTime = val;
            return this;
        }

        public Builder startTime(Option<CouponExpiredTime> val) {
            startTime = val;
            return this;
        }

        public Builder currency(CurrencyCode val) {
            currency = val;
            return this;
        }

        public Builder iconUrl(Option<CurrencyCode> val) {
            iconUrl = val;
            return this;
        }

        public Builder couponTip(Option<CurrencyCode> val) {
            couponTip = val;
            return this;
        }

        /**
         * The primitive flag defaults to false, so a coupon built without calling this counts as
         * unavailable.
         */
        public Builder isAvailable(boolean val) {
            isAvailable = val;
            return this;
        }

        public Builder showTitle(boolean val) {
            showTitle = val;
            return this;
        }

        public Builder denomination(Option<CurrencyCode> val) {
            denomination = val;
            return this;
        }

        public Builder userChoice(Option<CurrencyCode> val) {
            userChoice = val;
            return this;
        }

        /**
         * Each call makes a new Coupon from the builder's current state, so one builder can
         * produce several coupons that differ only in fields changed between calls.
         */
        public Coupon build() {
            return new Coupon(this);
        }
    }
}
