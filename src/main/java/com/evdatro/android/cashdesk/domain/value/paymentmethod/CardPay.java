/*
 * Holds one card payment option as an immutable value: callers get a Builder from builder(), set
 * fields through chained setters, and build() passes the builder to the private constructor, which
 * copies each field once. The class reports its type as CardPay, and most PaymentMethod accessors
 * return the stored field unchanged. supportFlag() combines the boxed boolean flag with the raw
 * usability string, and usabilityFlag() converts that string on each call. Neither the builder nor
 * the constructor checks for null, so any setter the caller skips leaves null in the built object,
 * including the Option fields.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.cashdesk.domain.value.basic.Amount;
import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.cashdesk.domain.value.basic.YesNo;
import com.evdatro.android.unbreakable.Option;

public final class CardPay extends PaymentMethod {
    public final CardID cardId;
    public final CardType cardType;
    public final CardNo cardNo;
    public final CardAttribute cardAttribute;
    public final BankCode bankCode;
    public final Option<BankName> bankName;
    public final Option<CardOrg> cardOrg;
    public final YesNo is3DS;
    /**
     * Boxed Boolean that supportFlag() unboxes, so it must be set before build(); a null value
     * here throws NullPointerException when supportFlag() is called.
     */
    public final Boolean supportFlag;
    public final Option<CardPayQuota> cardQuota;
    public final Option<UnSupportMemo> unSupportMemo;
    public final PaymentShortNo paymentShortNo;
    /**
     * Kept as the raw string: supportFlag() compares it against "Y" and "U", and usabilityFlag()
     * wraps it on demand.
     */
    public final String usabilityFlag;
    public final Option<DeductChannel> deductChannel;
    public final Option<Amount> amount;
    public final ChannelCode channelCode;
    public final Option<CurrencyCode> currencyCode;
    public final Option<PCCT> pcct;
    public final Option<DisplayItem> displayItem;

    /**
     * Fields are final and assigned once from the builder, so calling builder setters after
     * build() does not change this instance.
     */
    private CardPay(Builder builder) {
        cardId = builder.cardId;
        cardType = builder.cardType;
        cardNo = builder.cardNo;
        cardAttribute = builder.cardAttribute;
        bankCode = builder.bankCode;
        bankName = builder.bankName;
        cardOrg = builder.cardOrg;
        is3DS = builder.is3DS;
        supportFlag = builder.supportFlag;
        cardQuota = builder.cardQuota;
        unSupportMemo = builder.unSupportMemo;
        paymentShortNo = builder.paymentShortNo;
        usabilityFlag = builder.usabilityFlag;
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

    @Override
    public boolean supportFlag() {
        // Short-circuit OR: a true flag returns true without reading the string; otherwise only an
        // exact, case-sensitive "Y" or "U" counts. For example, false with "U" gives true, false
        // with "u" gives false, and false with a null string gives false because "Y".equals(null)
        // is false.
        return supportFlag || "Y".equals(usabilityFlag) || "U".equals(usabilityFlag);
    }

    @Override
    public PaymentMethodType type() {
        return PaymentMethodType.CardPay;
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

    @Override
    public UsabilityFlag usabilityFlag() {
        // Converts the stored string through UsabilityFlag.with on every call instead of caching
        // the result; the raw string stays readable through the public field.
        return UsabilityFlag.with(usabilityFlag);
    }

    @Override
    public Option<DeductChannel> deductChannel() {
        return deductChannel;
    }

    @Override
    public Option<DisplayItem> mainContent() {
        // Exposes displayItem under the PaymentMethod name mainContent.
        return displayItem;
    }

    /**
     * Each setter overwrites its field and returns the same builder for chaining, so a second call
     * to a setter keeps only the last value.
     */
    public static final class Builder {
        private CardID cardId;
        private CardType cardType;
        private CardNo cardNo;
        private CardAttribute cardAttribute;
        private BankCode bankCode;
        private Option<BankName> bankName;
        private Option<CardOrg> cardOrg;
        private YesNo is3DS;
        private Boolean supportFlag;
        private Option<CardPayQuota> cardQuota;
        private Option<UnSupportMemo> unSupportMemo;
        private PaymentShortNo paymentShortNo;
        private String usabilityFlag;
        private Option<DeductChannel> deductChannel;
        private Option<Amount> amount;
        private ChannelCode channelCode;
        private Option<CurrencyCode> currencyCode;
        private Option<PCCT> pcct;
        private Option<DisplayItem> displayItem;

        /**
         * Private, so the only way to get a builder is CardPay.builder().
         */
        private Builder() {
        }


        public Builder cardId(CardID val) {
            cardId = val;
            return this;
        }

        public Builder cardType(CardType val) {
            cardType = val;
            return this;
        }

        public Builder cardNo(CardNo val) {
            cardNo = val;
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

        public Builder bankName(Option<BankName> val) {
            bankName = val;
            return this;
        }

        public Builder cardOrg(Option<CardOrg> val) {
            cardOrg = val;
            return this;
        }

        public Builder is3DS(YesNo val) {
            is3DS = val;
            return this;
        }

        public Builder supportFlag(Boolean val) {
            supportFlag = val;
            return this;
        }

        public Builder cardQuota(Option<CardPayQuota> val) {
            cardQuota = val;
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
         * Builds a new CardPay from the builder's current values on every call, so one builder can
         * produce several instances.
         */
        public CardPay build() {
            return new CardPay(this);
        }
    }
}
