/*
 * Holds the account currency, account type and 3DS flag for a balance-account PaymentMethodAuth.
 * Values go in through the Builder, whose setters store them and return the same Builder, and
 * build() copies them into final fields without checks. Fields left unset, Option ones included,
 * are therefore null.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.cashdesk.domain.value.basic.YesNo;
import com.evdatro.android.unbreakable.Option;

public final class BalanceAuth extends PaymentMethodAuth {

    public final Option<CurrencyCode> accountCurrency;
    public final AccountType accountType;
    public final Option<YesNo> is3DS;

    private BalanceAuth(Builder builder) {
        accountCurrency = builder.accountCurrency;
        accountType = builder.accountType;
        is3DS = builder.is3DS;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public PaymentMethodType type() {
        // Returns the same Balance constant that Balance itself uses, so type() alone does not
        // tell a PaymentMethod from a PaymentMethodAuth.
        return PaymentMethodType.Balance;
    }

    public static final class Builder {
        private Option<CurrencyCode> accountCurrency;
        private AccountType accountType;
        private Option<YesNo> is3DS;

        private Builder() {
        }

        public Builder accountCurrency(Option<CurrencyCode> val) {
            accountCurrency = val;
            return this;
        }

        public Builder accountType(AccountType val) {
            accountType = val;
            return this;
        }

        public Builder is3DS(Option<YesNo> val) {
            is3DS = val;
            return this;
        }

        public BalanceAuth build() {
            return new BalanceAuth(this);
        }
    }
}
