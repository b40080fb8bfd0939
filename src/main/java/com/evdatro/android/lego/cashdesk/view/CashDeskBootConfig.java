/*
 * An immutable cash-desk start-up configuration, assembled through the nested Builder and read
 * through public final fields. The token is required: setToke rejects null, and the private
 * constructor rejects a builder whose token was never set. Every other value starts as
 * Option.none() and holds a value only after its setter has been called. build() hands the builder
 * to the constructor, which copies each field once.
 */
package com.evdatro.android.lego.cashdesk.view;

import com.evdatro.android.cashdesk.domain.repo.impl.response.PaymentMethodResponse;
import com.evdatro.android.unbreakable.Option;

import java.util.Objects;

public class CashDeskBootConfig {

    public final Option<Boolean> isFundout;
    public final String token;
    public final Option<String> orderInfo;
    public final Option<PaymentMethodResponse> paymentResponse;

    public final Option<Integer> requestCode;
    public final Option<String> fee;
    public final Option<Boolean> needShowPayee;

    /**
     * Throws NullPointerException when build() runs before setToke, because Builder.token starts
     * out null and has no default.
     */
    private CashDeskBootConfig(Builder builder) {
        Objects.requireNonNull(builder, "config builder cannot be null");
        Objects.requireNonNull(builder.token, "token cannot be null");
        this.token = builder.token;
        this.isFundout = builder.isFundout;
        this.orderInfo = builder.orderInfo;
        this.paymentResponse = builder.paymentResponse;
        this.requestCode = builder.requestCode;
        this.fee = builder.fee;
        this.needShowPayee = builder.needShowPayee;
    }

    /**
     * Config builder
     */
    public static class Builder {

        private String token;
        /**
         * Each optional value starts empty, so a value that was never set stays apart from a value
         * set to false, zero or an empty string.
         */
        private Option<Boolean> isFundout = Option.none();
        private Option<String> orderInfo = Option.none();
        private Option<PaymentMethodResponse> paymentResponse = Option.none();
        private Option<String> fee = Option.none();
        private Option<Integer> requestCode = Option.none();
        private Option<Boolean> needShowPayee = Option.none();

        /**
         * The null check happens here as well, so a bad token fails at the call that passes it
         * instead of later in build().
         */
        public Builder setToke(String token) {
            Objects.requireNonNull(token, "token  cannot be null");
            this.token = token;
            return this;
        }


        /**
         * The primitive parameter cannot be null, so unlike the String and object setters this one
         * needs no null check.
         */
        public Builder setIsFundout(boolean isFundout) {
            this.isFundout = Option.lift(isFundout);
            return this;
        }

        public Builder setOrderInfo(String orderInfo) {
            Objects.requireNonNull(orderInfo, "order info  cannot be null");
            this.orderInfo = Option.lift(orderInfo);
            return this;
        }

        public Builder setPaymentResponse(PaymentMethodResponse paymentResponse) {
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

        public Builder setNeedShowPayee(boolean need) {
            this.needShowPayee = Option.lift(need);
            return this;
        }

        /**
         * Each call makes a new config from the builder's current fields. Setters replace a
         * field's reference rather than changing it, so later setter calls leave an already built
         * config as it was.
         */
        public CashDeskBootConfig build() {
            return new CashDeskBootConfig(this);
        }

    }
}
