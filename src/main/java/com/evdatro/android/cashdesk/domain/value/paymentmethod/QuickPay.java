/*
 * Holds the details of one quick-pay card payment method: card identity, type and attributes,
 * optional bank and card organisation data, a 3DS marker, availability flags, channel, amount and
 * display data. Instances are made only through the nested Builder, whose setters store one value
 * each and return the same builder for chaining. build() then copies every builder field into the
 * final fields of a new QuickPay. The PaymentMethod overrides read those fields back, except
 * supportFlag(), which merges the boolean flag with the raw usability code, and usabilityFlag(),
 * which parses that code into the UsabilityFlag enum.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.cashdesk.domain.value.basic.Amount;
import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.cashdesk.domain.value.basic.YesNo;
import com.evdatro.android.unbreakable.Option;

public final class QuickPay extends PaymentMethod {
    public final CardID cardId;
    public final CardNo cardNo;
    public final CardType cardType;
    public final CardAttribute cardAttribute;
    public final Option<BankCode> bankCode;
    public final Option<BankName> bankName;
    public final Option<CardOrg> cardOrg;
    public final YesNo is3DS;
    /**
     * Boxed flag that supportFlag() unboxes first, so it must be set before that method is called.
     */
    public final Boolean supportFlag;
    /**
     * Raw usability code kept as given; usabilityFlag() parses it on every call.
     */
    public final String usabilityFlag;
    public final Option<UnSupportMemo> unSupportMemo;
    public final PaymentShortNo paymentShortNo;
    public final Option<DeductChannel> deductChannel;
    public final RedirectUrl redirectUrl;
    public final Option<Amount> amount;
    public final ChannelCode channelCode;
    public final Option<CurrencyCode> currencyCode;
    public final Option<PCCT> pcct;
    public final Option<DisplayItem> displayItem;

    /**
     * Copies without checks: any value the builder never received stays null, including the Option
     * fields, so an absent optional value must be passed explicitly.
     */
    private QuickPay(Builder builder) {

        cardId = builder.cardId;
        cardNo = builder.cardNo;
        cardType = builder.cardType;
        cardAttribute = builder.cardAttribute;
        bankCode = builder.bankCode;
        bankName = builder.bankName;
        cardOrg = builder.cardOrg;
        is3DS = builder.is3DS;

        supportFlag = builder.supportFlag;
        usabilityFlag = builder.usabilityFlag;
        unSupportMemo = builder.unSupportMemo;
        paymentShortNo = builder.paymentShortNo;
        deductChannel = builder.deductChannel;
        redirectUrl = builder.redirectUrl;
        amount = builder.amount;
        channelCode = builder.channelCode;
        currencyCode = builder.currencyCode;
        pcct = builder.pcct;
        displayItem = builder.displayItem;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * True when the boolean flag is true or the raw code is exactly "Y" or "U". The Boolean is
     * unboxed before the string checks, so a null flag throws NullPointerException. The string
     * checks are case-sensitive, so with the flag false and a code of "y" this returns false,
     * while usabilityFlag() yields USABLE.
     */
    @Override
    public boolean supportFlag() {
        return supportFlag || "Y".equals(usabilityFlag) || "U".equals(usabilityFlag);
    }

    @Override
    public PaymentMethodType type() {
        return PaymentMethodType.QuickPay;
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
     * Any code that UsabilityFlag.with does not recognise, null included, comes back as UNKNOW.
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
     * Exposes displayItem under the name the supertype uses.
     */
    @Override
    public Option<DisplayItem> mainContent() {
        return displayItem;
    }

    /**
     * Setters may be called in any order and more than once, and the last value wins. Each build()
     * call makes a new QuickPay from the builder's current state.
     */
    public final static class Builder {
        private CardID cardId;
        private CardNo cardNo;
        private CardType cardType;
        private CardAttribute cardAttribute;
        private Option<BankCode> bankCode;
        private Option<BankName> bankName;
        private Option<CardOrg> cardOrg;
        private YesNo is3DS;

        private Boolean supportFlag;
        private String usabilityFlag;
        private Option<UnSupportMemo> unSupportMemo;
        private PaymentShortNo paymentShortNo;
        private Option<DeductChannel> deductChannel;
        private RedirectUrl redirectUrl;

        private Option<Amount> amount;
        private ChannelCode channelCode;
        private Option<CurrencyCode> currencyCode;

        private Option<PCCT> pcct;
        private Option<DisplayItem> displayItem;

        private Builder() {
        }

        public Builder cardId(CardID val) {
            cardId = val;
            return this;
        }

        public Builder cardNo(CardNo val) {
            cardNo = val;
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

        public Builder usabilityFlag(String val) {
            usabilityFlag = val;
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

        public Builder redirectUrl(RedirectUrl val) {
            redirectUrl = val;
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
         * Performs no validation of the collected values.
         */
        public QuickPay build() {
            return new QuickPay(this);
        }
    }
}
