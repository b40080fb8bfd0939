/*
 * Authorisation data for a session payment: card type and attributes, bank code, an optional 3DS
 * marker, a token string and a card identifier. Values are set through the Builder and copied over
 * by build(), and the type is reported as SessionPay. Every field is public and non-final, so it
 * may change after construction.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.cashdesk.domain.value.basic.YesNo;
import com.evdatro.android.unbreakable.Option;

public final class SessionPayAuth extends PaymentMethodAuth {
    public CardType cardType;
    public CardAttribute cardAttribute;
    /**
     * A plain BankCode, whereas SessionPay wraps its bank code in an Option.
     */
    public BankCode bankCode;
    /**
     * Optional here, while SessionPay holds its 3DS marker as a plain YesNo.
     */
    public Option<YesNo> is3DS;
    /**
     * Raw token string, stored with no check.
     */
    public String orgToken;
    public String cardID;

    /**
     * Copies without validation; fields the builder never received are null.
     */
    private SessionPayAuth(Builder builder) {
        this.cardType = builder.cardType;
        this.cardAttribute = builder.cardAttribute;
        this.bankCode = builder.bankCode;
        this.is3DS = builder.is3DS;
        this.orgToken = builder.orgToken;
        this.cardID = builder.cardID;
    }

    public static Builder builder() {
        return new Builder();
    }


    @Override
    public PaymentMethodType type() {
        return PaymentMethodType.SessionPay;
    }

    public final static class Builder {
        private CardType cardType;
        private CardAttribute cardAttribute;
        private BankCode bankCode;
        private Option<YesNo> is3DS;
        private String orgToken;
        private String cardID;

        private Builder() {
        }

        public Builder cardType(CardType val) {
            cardType = val;
            return this;
        }

        public Builder cardAttribute(CardAttribute val) {
            cardAttribute = val;
            return this;
        }

        public Builder bankCode(BankCode val) {
            bankCode = val;
            return this;
        }

        public Builder is3DS(Option<YesNo> val) {
            is3DS = val;
            return this;
        }

        public Builder orgToken(String val) {
            orgToken = val;
            return this;
        }

        public Builder cardID(String val) {
            cardID = val;
            return this;
        }

        /**
         * Each call returns a new instance built from the builder's current values.
         */
        public SessionPayAuth build() {
            return new SessionPayAuth(this);
        }
    }
}
