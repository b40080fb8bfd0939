/*
 * Describes a payment method that sends the payer to a redirect address. It holds availability
 * flags, amount, currency and channel data, the target address and a redirect type, plus optional
 * deduction and display data. A nested Builder collects the values, and build() copies them into
 * final fields. The overrides return those fields, except supportFlag(), which combines the
 * boolean flag with the raw usability code, and usabilityFlag(), which parses that code into the
 * enum.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.cashdesk.domain.value.basic.Amount;
import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.unbreakable.Option;

public final class RedirectLink extends PaymentMethod {
    public final Boolean supportFlag;
    public final String usabilityFlag;
    public final Option<Amount> amount;
    public final ChannelCode channelCode;
    public final Option<CurrencyCode> currencyCode;
    public final Option<PCCT> pcct;
    public final Option<UnSupportMemo> unSupportMemo;
    public final PaymentShortNo paymentShortNo;
    /**
     * Plain string here, whereas QuickPay and SessionPay hold a RedirectUrl, so the null check in
     * RedirectUrl.with does not apply.
     */
    public final String redirectUrl;
    /**
     * Free-form string passed through unchanged; no accessor wraps it, so callers read the field
     * directly.
     */
    public final String redirectType;
    public final Option<DeductChannel> deductChannel;
    public final Option<DisplayItem> displayItem;

    /**
     * Copies without validation: values that were never set remain null.
     */
    private RedirectLink(Builder builder) {
        supportFlag = builder.supportFlag;
        usabilityFlag = builder.usabilityFlag;
        amount = builder.amount;
        channelCode = builder.channelCode;
        currencyCode = builder.currencyCode;
        pcct = builder.pcct;
        unSupportMemo = builder.unSupportMemo;
        paymentShortNo = builder.paymentShortNo;
        redirectUrl = builder.redirectUrl;
        redirectType = builder.redirectType;
        deductChannel = builder.deductChannel;
        displayItem = builder.displayItem;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public PaymentMethodType type() {
        return PaymentMethodType.RedirectLink;
    }

    /**
     * Example: with the flag false, a code of "U" gives true and "N" gives false. A null Boolean
     * throws NullPointerException on unboxing before the code is checked, and the code match is
     * case-sensitive.
     */
    @Override
    public boolean supportFlag() {
        return supportFlag || "Y".equals(usabilityFlag) || "U".equals(usabilityFlag);
    }

    @Override
    public Option<Amount> amount() {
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

    /**
     * Parsed on each call; an unknown or null code maps to UNKNOW.
     */
    @Override
    public UsabilityFlag usabilityFlag() {
        return UsabilityFlag.with(usabilityFlag);
    }

    @Override
    public Option<DeductChannel> deductChannel() {
        return deductChannel;
    }

    /**
     * Returns displayItem under the supertype's name.
     */
    @Override
    public Option<DisplayItem> mainContent() {
        return displayItem;
    }

    /**
     * Setters may be called in any order, and the last value for a field wins.
     */
    public final static class Builder {
        private Boolean supportFlag;
        private String usabilityFlag;
        private Option<Amount> amount;
        private ChannelCode channelCode;
        private Option<CurrencyCode> currencyCode;
        private Option<PCCT> pcct;
        private Option<UnSupportMemo> unSupportMemo;
        private PaymentShortNo paymentShortNo;
        private String redirectUrl;
        private String redirectType;
        private Option<DeductChannel> deductChannel;
        private Option<DisplayItem> displayItem;

        private Builder() {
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

        public Builder unSupportMemo(Option<UnSupportMemo> val) {
            unSupportMemo = val;
            return this;
        }

        public Builder paymentShortNo(PaymentShortNo val) {
            paymentShortNo = val;
            return this;
        }

        public Builder redirectUrl(String val) {
            redirectUrl = val;
            return this;
        }

        public Builder redirectType(String val) {
            redirectType = val;
            return this;
        }

        public Builder deductChannel(Option<DeductChannel> val) {
            deductChannel = val;
            return this;
        }

        public Builder displayItem(Option<DisplayItem> val) {
            displayItem = val;
            return this;
        }

        /**
         * Each call creates a new RedirectLink from the current builder state.
         */
        public RedirectLink build() {
            return new RedirectLink(this);
        }
    }
}
