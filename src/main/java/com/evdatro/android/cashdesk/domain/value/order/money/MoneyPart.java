/*
 * Holds a fixed snapshot of the money side of an order: the amount to pay, an optional received
 * amount, the chosen payment method, the currency, an optional fee, an optional list of payment
 * methods and a tip string. A Builder collects these through chained setters in any order, and
 * build() copies them once into final fields. Nothing is validated, so an Option field whose
 * setter was never called is null, not an empty Option.
 */
package com.evdatro.android.cashdesk.domain.value.order.money;

import com.evdatro.android.cashdesk.domain.value.basic.Amount;
import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.cashdesk.domain.value.order.uni.UniOrderFee;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentMethod;
import com.evdatro.android.unbreakable.Option;

import java.util.List;

public final class MoneyPart {

    public final Amount payAmount;
    public final Option<Amount> receiveAmount;
    public final PaymentMethod chosen;
    public final CurrencyCode currency; // 支付币种，也是展示金额的货币符号。
    public final Option<UniOrderFee> fee;

    /**
     * Neither this class nor its builder copies the list held in the Option.
     */
    public final Option<List<PaymentMethod>> payMethodDecorateList;
    public final String unavailablePayMethodTips;

    /**
     * Reads the builder fields at call time, so reassigning a builder field afterwards leaves this
     * instance unchanged.
     */
    private MoneyPart(Builder builder) {
        this.payAmount = builder.payAmount;
        this.receiveAmount = builder.receiveAmount;
        this.chosen = builder.chosen;
        this.currency = builder.currency;
        this.fee = builder.fee;
        this.payMethodDecorateList = builder.payMethodDecorateList;
        this.unavailablePayMethodTips = builder.unavailablePayMethodTips;
    }

    public static Builder builder() {
        return new Builder();
    }


    public static final class Builder {

        private Amount payAmount;
        private Option<Amount> receiveAmount;
        private PaymentMethod chosen;
        private CurrencyCode currency;
        private Option<UniOrderFee> fee;
        private Option<List<PaymentMethod>> payMethodDecorateList;
        private String unavailablePayMethodTips;

        private Builder() {
        }

        public Builder unavailablePayMethodTips(String val) {
            unavailablePayMethodTips = val;
            return this;
        }

        public Builder payAmount(Amount val) {
            payAmount = val;
            return this;
        }

        public Builder receiveAmount(Option<Amount> val) {
            receiveAmount = val;
            return this;
        }

        public Builder chosen(PaymentMethod val) {
            chosen = val;
            return this;
        }

        public Builder currency(CurrencyCode val) {
            currency = val;
            return this;
        }

        public Builder fee(Option<UniOrderFee> val) {
            fee = val;
            return this;
        }

        public Builder payMethodDecorateList(Option<List<PaymentMethod>> val) {
            payMethodDecorateList = val;
            return this;
        }

        /**
         * Each call creates a new instance from the builder's current state, so one builder can
         * yield several MoneyParts.
         */
        public MoneyPart build() {
            return new MoneyPart(this);
        }
    }
}
