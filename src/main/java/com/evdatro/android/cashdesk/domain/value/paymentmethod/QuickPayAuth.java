/*
 * Authorisation data for a quick-pay payment. It carries only a card identifier string, set
 * through the Builder, and reports the QuickPay method type.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

public final class QuickPayAuth extends PaymentMethodAuth {
    public final String cardID;

    /**
     * No check is made here, so a cardID the builder never received stays null.
     */
    private QuickPayAuth(Builder builder) {
        cardID = builder.cardID;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public PaymentMethodType type() {
        return PaymentMethodType.QuickPay;
    }

    public final static class Builder {
        private String cardID;

        private Builder() {
        }

        public Builder cardID(String val) {
            cardID = val;
            return this;
        }

        public QuickPayAuth build() {
            return new QuickPayAuth(this);
        }
    }
}
