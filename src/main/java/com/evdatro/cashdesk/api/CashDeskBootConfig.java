/*
 * Holds the start-up settings for a cash-desk session, built through the nested Builder and read
 * through public final fields. Each optional setting is an Option that stays none unless its
 * setter ran, so readers can tell "not set" from a set value. The token is the only required
 * field. Setters are chained and build() comes last.
 */
package com.evdatro.cashdesk.api;

import com.evdatro.android.unbreakable.Option;

import java.util.Objects;

public class CashDeskBootConfig {

    /**
     * The builder and its token are checked first, so build() throws NullPointerException when
     * setToke was never called; the optional fields are copied as they stand and may be none.
     */
    private CashDeskBootConfig(Builder builder) {
        Objects.requireNonNull(builder, "config builder cannot be null");
        Objects.requireNonNull(builder.token, "token cannot be null");
        this.token = builder.token;
        this.isFundout = builder.isFundout;
        this.orderInfo = builder.orderInfo;

        this.returnUrl = builder.returnUrl;
        this.paymentResponse = builder.paymentResponse;
        this.requestCode = builder.requestCode;
        this.fee = builder.fee;
        this.needShowPayee = builder.needShowPayee;
        this.hideInitLoading = builder.hideInitLoading;
    }

    public final String token;
    public final Option<Boolean> isFundout;
    public final Option<String> orderInfo;

    public final Option<String> returnUrl;
    public final Option<PayMethod> paymentResponse;
    public final Option<Integer> requestCode;
    public final Option<String> fee;
    public final Option<Boolean> needShowPayee;
    public final Option<Boolean> hideInitLoading;

    public static class Builder {

        private String token;
        /**
         * Every optional field starts as Option.none(), so a field whose setter is never called
         * reaches the config as none rather than null.
         */
        private Option<Boolean> isFundout = Option.none();
        private Option<String> orderInfo = Option.none();

        private Option<String> returnUrl = Option.none();

        private Option<PayMethod> paymentResponse = Option.none();

        private Option<String> fee = Option.none();

        private Option<Integer> requestCode = Option.none();
        private Option<Boolean> needShowPayee = Option.none();
        private Option<Boolean> hideInitLoading = Option.none();

        /**
         * The only setter for the required token; a null argument throws at once, and a second
         * call replaces the first value.
         */
        public Builder setToke(String token) {
            Objects.requireNonNull(token, "token  cannot be null");
            this.token = token;
            return this;
        }

        /**
         * Primitive arguments cannot be null, so this and the other boolean and int setters lift
         * without a check; setIsFundout(false) still gives a present Option holding false, which
         * differs from leaving it unset.
         */
        public Builder setIsFundout(boolean isFundout) {
            this.isFundout = Option.lift(isFundout);
            return this;
        }

        /**
         * Reference setters reject null before lifting, so every present Option in a built config
         * holds a non-null value.
         */
        public Builder setOrderInfo(String orderInfo) {
            Objects.requireNonNull(orderInfo, "order info  cannot be null");
            this.orderInfo = Option.lift(orderInfo);
            return this;
        }

        public Builder setReturnUrl(String returnUrl) {
            Objects.requireNonNull(returnUrl, "returnUrl  cannot be null");
            this.returnUrl = Option.lift(returnUrl);
            return this;
        }

        public Builder setPaymentResponse(PayMethod paymentResponse) {
            Objects.requireNonNull(paymentResponse, "paymentResponse  cannot be null");
            this.paymentResponse = Option.lift(paymentResponse);
            return this;
        }

        public Builder setFee(String fee) {
            Objects.requireNonNull(fee, "fee cannot be null");
            this.fee = Option.lift(fee);
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = Option.lift(requestCode);
            return this;
        }


        public Builder setNeedShowPayee(boolean needShowPayee) {
            this.needShowPayee = Option.lift(needShowPayee);
            return this;
        }

        public Builder setHideInitLoading(boolean hideInitLoading) {
            this.hideInitLoading = Option.lift(hideInitLoading);
            return this;
        }

        /**
         * Each call makes a new config from the builder's current fields. Setters assign new
         * Options rather than change old ones, so calling build, then setFee("2.00"), then build
         * again gives two configs that differ only in fee.
         */
        public CashDeskBootConfig build() {
            return new CashDeskBootConfig(this);
        }
    }
}
