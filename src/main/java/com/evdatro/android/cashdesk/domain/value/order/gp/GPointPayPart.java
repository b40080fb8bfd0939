/*
 * Wraps a single GreenPointPay value behind a builder, so it can be created with chained calls;
 * the builder holds the value and build() copies it into a final field.
 */
package com.evdatro.android.cashdesk.domain.value.order.gp;

import com.evdatro.android.cashdesk.domain.value.paymentmethod.GreenPointPay;

public class GPointPayPart {
    public final GreenPointPay greenPointPay;

    private GPointPayPart(Builder builder) {
        this.greenPointPay = builder.greenPointPay;
    }

    public static Builder builder() {
        return new Builder();
    }


    public static final class Builder {
        private GreenPointPay greenPointPay;

        private Builder() {
        }

        public Builder greenPointPay(GreenPointPay val) {
            greenPointPay = val;
            return this;
        }

        /**
         * Does not check the value, so if greenPointPay() was never called the field is null.
         */
        public GPointPayPart build() {
            return new GPointPayPart(this);
        }
    }
}
