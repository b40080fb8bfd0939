/*
 * Describes an online-bank payment option as a PaymentMethod, with card, bank, redirect and 3DS
 * details alongside the common amount, currency and display fields. Builder gathers the values,
 * and the private constructor copies each one without checks. Most getters return their field
 * directly. Two do more: supportFlag() combines the boolean flag with the usability string, and
 * usabilityFlag() wraps that string. paymentId() is not overridden, so it keeps the PaymentMethod
 * default of null. hideRightArrow() is false for this type.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.cashdesk.domain.value.basic.Amount;
import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.cashdesk.domain.value.basic.YesNo;
import com.evdatro.android.unbreakable.Option;

public final class OnlineBank extends PaymentMethod {
    public final CardType cardType;
    public final CardAttribute cardAttribute;
    /**
     * Optional here, while OnlineBankAuth requires a plain BankCode, so code turning one into the
     * other has to handle the empty case.
     */
    public final Option<BankCode> bankCode;
    /**
     * redirectUrl, cardAttribute and is3DS are exposed only as public fields; no PaymentMethod
     * getter returns them.
     */
    public final RedirectUrl redirectUrl;
    public final Boolean supportFlag;
    public final String usabilityFlag;
    /**
     * A required YesNo here, while OnlineBankAuth holds is3DS as Option<YesNo>.
     */
    public final YesNo is3DS;
    public final Option<UnSupportMemo> unSupportMemo;
    public final PaymentShortNo paymentShortNo;
    public final Option<DeductChannel> deductChannel;
    public final Option<Amount> amount;
    public final ChannelCode channelCode;
    public final Option<CurrencyCode> currencyCode;
    public final Option<PCCT> pcct;
    public final Option<DisplayItem> displayItem;

    /**
     * Unset Builder fields stay null, including Option-typed ones, which then hold null instead of
     * Option.none().
     */
    private OnlineBank(Builder builder) {
        cardType = builder.cardType;
        cardAttribute = builder.cardAttribute;
        bankCode = builder.bankCode;
        redirectUrl = builder.redirectUrl;
        supportFlag = builder.supportFlag;
        usabilityFlag = builder.usabilityFlag;
        is3DS = builder.is3DS;
        unSupportMemo = builder.unSupportMemo;
        paymentShortNo = builder.paymentShortNo;
        deductChannel = builder.deductChannel;
        amount = builder.amount;
        channelCode = builder.channelCode;
        currencyCode = builder.currencyCode;
        pcct = builder.pcct;
        displayItem = builder.displayItem;
    }

    public static Builder builder() {
        return new Builder();
    }

    @java.lang.Override
    public boolean supportFlag() {
        // True if the flag is true or usabilityFlag is exactly "Y" or "U". For example, a false
        // flag with "Y" gives true, and "u" gives false. The Boolean is unboxed, so it must be
        // non-null.
        return (this.supportFlag == true || "Y".equals(usabilityFlag) || "U".equals(usabilityFlag));
    }

    @Override
    public PaymentMethodType type() {
        // The enum constant is spelled OnlineBlank, but its wire value is "online_bank".
        return PaymentMethodType.OnlineBlank;
    }

    @java.lang.Override
    public Option<Amount> amount() {
        return amount;
    }

    @java.lang.Override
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
        // Wraps the stored string anew on each call.
        return UsabilityFlag.with(usabilityFlag);
    }

    @java.lang.Override
    public Option<DeductChannel> deductChannel() {
        return deductChannel;
    }

    @Override
    public Option<DisplayItem> mainContent() {
        return displayItem;
    }

    /**
     * Setters return this for chaining, in any order, and the last call to a setter wins. Nothing
     * enforces that required fields are set before build().
     */
    public static final class Builder {
        private CardType cardType;
        private CardAttribute cardAttribute;
        private Option<BankCode> bankCode;
        private RedirectUrl redirectUrl;
        private Boolean supportFlag;
        private String usabilityFlag;
        private YesNo is3DS;
        private Option<UnSupportMemo> unSupportMemo;
        private PaymentShortNo paymentShortNo;
        private Option<DeductChannel> deductChannel;
        private Option<Amount> amount;
        private ChannelCode channelCode;
        private Option<CurrencyCode> currencyCode;
        private Option<PCCT> pcct;
        private Option<DisplayItem> displayItem;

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

        public Builder bankCode(Option<BankCode> val) {
            bankCode = val;
            return this;
        }

        public Builder redirectUrl(RedirectUrl val) {
            redirectUrl = val;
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

        public OnlineBank build() {
            return new OnlineBank(this);
        }
    }
}
