/*
 * Carries the authorisation data for a GreenPoint payment, which is only an account type set
 * through Builder, and reports the GreenPointPay method type.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

// GreenPoint
public class GreenPointPayAuth extends PaymentMethodAuth {
    public final AccountType accountType;

    private GreenPointPayAuth(Builder builder) {
        accountType = builder.accountType;
    }

    public static Builder builder() {
        return new Builder();
    }

    @java.lang.Override
    public PaymentMethodType type() {
        // Returns the same type as GreenPointPay, so a displayed method and its authorisation can
        // be matched by type().
        return PaymentMethodType.GreenPointPay;
    }


    public static final class Builder {
        private AccountType accountType;

        private Builder() {
        }

        public Builder accountType(AccountType val) {
            accountType = val;
            return this;
        }

        public GreenPointPayAuth build() {
            return new GreenPointPayAuth(this);
        }
    }
}
