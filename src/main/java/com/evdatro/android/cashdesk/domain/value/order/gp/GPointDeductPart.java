/*
 * Holds a fixed snapshot of a points-deduction option: the chosen amount and its flag, the
 * balance, the deduct amount with its currency, the exchange rate, the change step and the
 * maximum, plus a tip string and a logo string. Callers fill a Builder through chained setters in
 * any order and then call build(), which copies every field once into final fields. No field is
 * checked or defaulted, so any setter left uncalled yields null in the built object.
 */
package com.evdatro.android.cashdesk.domain.value.order.gp;

import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.cashdesk.domain.value.basic.DeductAmount;
import com.evdatro.android.cashdesk.domain.value.basic.GPChangeStep;
import com.evdatro.android.cashdesk.domain.value.basic.GPExchangeRate;
import com.evdatro.android.cashdesk.domain.value.basic.YesNo;

public final class GPointDeductPart {
    public final GPAmount chosen;
    public final YesNo chosenFlag;
    public final GPAmount balance;
    public final DeductAmount deduct;
    public final CurrencyCode currency;
    public final GPExchangeRate exchangeRate;
    public final GPChangeStep step;
    public final GPAmount maxCount;
    public final String unavailableReasonTips;
    public final String logoUrl;

    /**
     * Reads the builder's current values, so reassigning a builder field later does not change
     * this instance, though the referenced objects are shared.
     */
    private GPointDeductPart(Builder builder) {
        this.chosen = builder.chosen;
        this.chosenFlag = builder.chosenFlag;
        this.balance = builder.balance;
        this.deduct = builder.deduct;
        this.currency = builder.currency;
        this.exchangeRate = builder.exchangeRate;
        this.step = builder.step;
        this.maxCount = builder.maxCount;
        this.unavailableReasonTips = builder.unavailableReasonTips;
        this.logoUrl = builder.logoUrl;
    }

    public static Builder builder() {
        return new Builder();
    }


    /**
     * Not synchronized, and build() leaves its state intact, so one builder can produce several
     * instances, each reflecting the values set when build() runs.
     */
    public static final class Builder {
        private GPAmount chosen;
        private YesNo chosenFlag;
        private GPAmount balance;
        private DeductAmount deduct;
        private CurrencyCode currency;
        private GPExchangeRate exchangeRate;
        private GPChangeStep step;
        private GPAmount maxCount;
        private String unavailableReasonTips;
        private String logoUrl;

        private Builder() {
        }

        public Builder chosen(GPAmount val) {
            chosen = val;
            return this;
        }

        public Builder chosenFlag(YesNo val) {
            chosenFlag = val;
            return this;
        }

        /**
         * The setter name differs from the field it fills, unavailableReasonTips.
         */
        public Builder unavailableReason(String unavailableReasonTips) {
            this.unavailableReasonTips = unavailableReasonTips;
            return this;
        }

        public Builder logoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
            return this;
        }

        public Builder balance(GPAmount val) {
            balance = val;
            return this;
        }

        public Builder deduct(DeductAmount val) {
            deduct = val;
            return this;
        }

        public Builder currency(CurrencyCode val) {
            currency = val;
            return this;
        }

        public Builder exchangeRate(GPExchangeRate val) {
            exchangeRate = val;
            return this;
        }

        public Builder step(GPChangeStep val) {
            step = val;
            return this;
        }

        public Builder maxCount(GPAmount val) {
            maxCount = val;
            return this;
        }

        /**
         * Performs no validation: any field never set, such as chosen when only balance was given,
         * is null in the result.
         */
        public GPointDeductPart build() {
            return new GPointDeductPart(this);
        }
    }
}
