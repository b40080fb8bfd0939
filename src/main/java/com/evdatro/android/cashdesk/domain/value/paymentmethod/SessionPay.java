/*
 * Describes a session-based card payment method: redirect address, card type and attributes,
 * optional bank data, a 3DS marker, availability flags, channel, amount and display data. The
 * nested Builder gathers the values, and build() copies each one into a new SessionPay. Unlike the
 * other fields, the card and bank fields are not final, so they can be reassigned after
 * construction. supportFlag() combines the boolean flag with the raw usability code, and
 * usabilityFlag() parses that code.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.cashdesk.domain.value.basic.Amount;
import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.cashdesk.domain.value.basic.YesNo;
import com.evdatro.android.unbreakable.Option;

public final class SessionPay extends PaymentMethod {
    public final RedirectUrl redirectUrl;
    /**
     * This field and the next four are public and non-final, so code holding the object can
     * replace them after build.
     */
    public CardType cardType;
    public CardAttribute cardAttribute;
    public Option<BankCode> bankCode;
    public Option<BankName> bankName;
    public YesNo is3DS;
    public final Option<UnSupportMemo> unSupportMemo;
    public final PaymentShortNo paymentShortNo;
    public final Boolean supportFlag;
    public final String usabilityFlag;
    public final Option<DeductChannel> deductChannel;
    public final Option<Amount> amount;
    public final ChannelCode channelCode;
    public final Option<CurrencyCode> currencyCode;
    public final Option<PCCT> pcct;
    public final Option<DisplayItem> displayItem;

    /**
     * Plain field copy with no checks; anything the builder never received is null.
     */
    private SessionPay(Builder builder) {
        this.redirectUrl = builder.redirectUrl;
        this.cardType = builder.cardType;
        this.cardAttribute = builder.cardAttribute;
        this.bankCode = builder.bankCode;
        this.bankName = builder.bankName;
        this.is3DS = builder.is3DS;
        this.unSupportMemo = builder.unSupportMemo;
        this.paymentShortNo = builder.paymentShortNo;
        this.supportFlag = builder.supportFlag;
        this.usabilityFlag = builder.usabilityFlag;
        this.deductChannel = builder.deductChannel;
        this.amount = builder.amount;
        this.channelCode = builder.channelCode;
        this.currencyCode = builder.currencyCode;
        this.pcct = builder.pcct;
        this.displayItem = builder.displayItem;
    }

    public static Builder builder() {
        return new Builder();
    }


    /**
     * True if the boolean flag is true or the raw code is exactly "Y" or "U". A null flag throws
     * NullPointerException on unboxing, and a lowercase code such as "u" does not count here even
     * though usabilityFlag() maps it to UPGRADE.
     */
    @Override
    public boolean supportFlag() {

        return supportFlag || "Y".equals(usabilityFlag) || "U".equals(usabilityFlag);
    }

    @Override
    public PaymentMethodType type() {
        return PaymentMethodType.SessionPay;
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
     * Re-parses the raw code on each call; an unmatched or null code yields UNKNOW.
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
     * Supplies displayItem as the supertype's main content.
     */
    @Override
    public Option<DisplayItem> mainContent() {
        return displayItem;
    }

    /**
     * Order of setter calls does not matter, and repeating a setter overwrites the earlier value.
     */
    public final static class Builder {
        private RedirectUrl redirectUrl;
        private CardType cardType;
        private CardAttribute cardAttribute;
        private Option<BankCode> bankCode;
        private Option<BankName> bankName;
        private YesNo is3DS;
        private Option<UnSupportMemo> unSupportMemo;
        private PaymentShortNo paymentShortNo;
        private Boolean supportFlag;
        private String usabilityFlag;
        private Option<DeductChannel> deductChannel;
        private Option<Amount> amount;
        private ChannelCode channelCode;
        private Option<CurrencyCode> currencyCode;
        private Option<PCCT> pcct;
        private Option<DisplayItem> displayItem;

        private Builder() {
        }

        public Builder redirectUrl(RedirectUrl val) {
            redirectUrl = val;
            return this;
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

        public Builder bankName(Option<BankName> val) {
            bankName = val;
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

        public Builder supportFlag(Boolean val) {
            supportFlag = val;
            return this;
        }

        public Builder usabilityFlag(String val) {
            usabilityFlag = val;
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

        /**
         * Builds a new SessionPay from whatever the builder holds at this moment.
         */
        public SessionPay build() {
            return new SessionPay(this);
        }
    }
}
