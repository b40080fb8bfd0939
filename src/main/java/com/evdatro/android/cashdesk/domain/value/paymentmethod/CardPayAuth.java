/*
 * Carries the data used to authorize a card payment: the pay channel code, the card id and an
 * optional 3DS flag, reported as type CardPay. Instances come only from the Builder, and fields
 * left unset stay null because nothing checks them.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.cashdesk.domain.value.basic.YesNo;
import com.evdatro.android.unbreakable.Option;

public final class CardPayAuth extends PaymentMethodAuth {
    public final ChannelCode payChannelCode;
    public final CardID cardId;
    /**
     * Wrapped in Option here, while CardPay keeps is3DS as a plain YesNo.
     */
    public final Option<YesNo> is3DS;

    private CardPayAuth(Builder builder) {
        payChannelCode = builder.payChannelCode;
        cardId = builder.cardId;
        is3DS = builder.is3DS;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public PaymentMethodType type() {
        return PaymentMethodType.CardPay;
    }

    public static final class Builder {
        private ChannelCode payChannelCode;
        private CardID cardId;
        private Option<YesNo> is3DS;

        private Builder() {
        }

        public Builder payChannelCode(ChannelCode val) {
            payChannelCode = val;
            return this;
        }

        public Builder cardId(CardID val) {
            cardId = val;
            return this;
        }

        public Builder is3DS(Option<YesNo> val) {
            is3DS = val;
            return this;
        }

        /**
         * Creates a new instance from the builder's current three values on each call.
         */
        public CardPayAuth build() {
            return new CardPayAuth(this);
        }
    }
}
