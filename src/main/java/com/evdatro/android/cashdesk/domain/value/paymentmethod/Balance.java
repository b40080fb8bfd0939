/*
 * Describes a balance-account payment method, built once through its Builder and then read through
 * the PaymentMethod overrides. The Builder stores each setter argument, and build() hands the
 * whole Builder to the private constructor, which copies every value into a final field. Nothing
 * is validated, so fields left unset stay null, Option fields included. Most overrides return a
 * stored field directly, while supportFlag() and usabilityFlag() derive their results from the raw
 * flag string.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.cashdesk.domain.value.basic.Amount;
import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.cashdesk.domain.value.basic.YesNo;
import com.evdatro.android.unbreakable.Option;

public final class Balance extends PaymentMethod {

    public final AccountType accountType;
    public final CurrencyCode accountCurrency;
    public final Amount balance;
    public final Amount availableBalance;
    public final Amount freezeBalance;
    public final YesNo is3DS;
    public final Option<UnSupportMemo> unSupportMemo;
    public final PaymentShortNo paymentShortNo;
    public final Option<DeductChannel> deductChannel;
    /**
     * Must be set through the Builder before supportFlag() is called, because that method unboxes
     * it.
     */
    public final Boolean supportFlag;
    /**
     * Raw flag string; supportFlag() compares it with "Y" and "U", and usabilityFlag() converts it
     * through UsabilityFlag.with on each call.
     */
    public final String usabilityFlag;
    public final Option<Amount> amount;
    public final ChannelCode channelCode;
    public final Option<CurrencyCode> currencyCode;
    public final Option<PCCT> pcct;
    public final Option<DisplayItem> displayItem;

    private Balance(Builder builder) {
        accountType = builder.accountType;
        accountCurrency = builder.accountCurrency;
        balance = builder.balance;
        availableBalance = builder.availableBalance;
        freezeBalance = builder.freezeBalance;
        is3DS = builder.is3DS;
        unSupportMemo = builder.unSupportMemo;
        paymentShortNo = builder.paymentShortNo;
        deductChannel = builder.deductChannel;
        supportFlag = builder.supportFlag;
        usabilityFlag = builder.usabilityFlag;
        amount = builder.amount;
        channelCode = builder.channelCode;
        currencyCode = builder.currencyCode;
        pcct = builder.pcct;
        displayItem = builder.displayItem;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public PaymentMethodType type() {
        return PaymentMethodType.Balance;
    }

    @Override
    public boolean supportFlag() {
        // True when the boxed flag is true, otherwise when the raw string is exactly "Y" or "U";
        // the comparisons are case-sensitive and a null string simply gives false. Example: flag
        // false with usabilityFlag "U" returns true, while "u" returns false.
        return supportFlag || "Y".equals(usabilityFlag) || "U".equals(usabilityFlag);
    }

    @Override
    public Option<Amount> amount() {
        // Returned as stored, so an unset Builder field yields null rather than an empty Option.
        return amount;
    }

    @Override
    public ChannelCode channelCode() {
        return channelCode;
    }

    @Override
    public Option<CurrencyCode> currencyCode() {
        return currencyCode;
    }

    @Override
    public Option<PCCT> pcct() {
        return pcct;
    }

    @Override
    public Option<UnSupportMemo> unSupportMemo() {
        return unSupportMemo;
    }

    @Override
    public PaymentShortNo paymentShortNo() {
        return paymentShortNo;
    }

    @Override
    public UsabilityFlag usabilityFlag() {
        // The conversion runs on every call; only the raw string is kept on the object.
        return UsabilityFlag.with(usabilityFlag);
    }

    @Override
    public Option<DeductChannel> deductChannel() {
        return deductChannel;
    }

    @Override
    public Option<DisplayItem> mainContent() {
        // Exposes the displayItem field under the mainContent name.
        return displayItem;
    }

    /**
     * Each setter overwrites any earlier value and returns this same Builder so calls can be
     * chained in any order.
     */
    public static final class Builder {
        private AccountType accountType;
        private CurrencyCode accountCurrency;
        private Amount balance;
        private Amount availableBalance;
        private Amount freezeBalance;
        private YesNo is3DS;
        private Option<UnSupportMemo> unSupportMemo;
        private PaymentShortNo paymentShortNo;
        private Option<DeductChannel> deductChannel;
        private Boolean supportFlag;
        private String usabilityFlag;
        private Option<Amount> amount;
        private ChannelCode channelCode;
        private Option<CurrencyCode> currencyCode;
        private Option<PCCT> pcct;
        private Option<DisplayItem> displayItem;

        /**
         * Private, so Balance.builder() is the only way to obtain a Builder.
         */
        private Builder() {
        }

        public Builder accountType(AccountType val) {
            accountType = val;
            return this;
        }

        public Builder accountCurrency(CurrencyCode val) {
            accountCurrency = val;
            return this;
        }

        public Builder balance(Amount val) {
            balance = val;
            return this;
        }

        public Builder availableBalance(Amount val) {
            availableBalance = val;
            return this;
        }

        public Builder freezeBalance(Amount val) {
            freezeBalance = val;
            return this;
        }

        public Builder is3DS(YesNo val) {
            is3DS = val;
            return this;
        }

        public Builder unSupportMemo(Option<UnSupportMemo> val) {
            unSupportMemo = val;
            return this;
        }

        public Builder paymentShortNo(PaymentShortNo val) {
            paymentShortNo = val;
            return this;
        }

        public Builder deductChannel(Option<DeductChannel> val) {
            deductChannel = val;
            return this;
        }

        public Builder supportFlag(Boolean val) {
            supportFlag = val;
            return this;
        }

        public Builder usabilityFlag(String val) {
            usabilityFlag = val;
            return this;
        }

        public Builder amount(Option<Amount> val) {
            amount = val;
            return this;
        }

        public Builder channelCode(ChannelCode val) {
            channelCode = val;
            return this;
        }

        public Builder currencyCode(Option<CurrencyCode> val) {
            currencyCode = val;
            return this;
        }

        public Builder pcct(Option<PCCT> val) {
            pcct = val;
            return this;
        }

        public Builder displayItem(Option<DisplayItem> val) {
            displayItem = val;
            return this;
        }

        /**
         * Can be called repeatedly; each call copies the Builder's current values into a new
         * Balance, so later setter calls leave already built instances unchanged.
         */
        public Balance build() {
            return new Balance(this);
        }
    }
}
