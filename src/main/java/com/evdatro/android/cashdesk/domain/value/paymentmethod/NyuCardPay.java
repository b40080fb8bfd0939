/*
 * Describes a NyuCard card as a PaymentMethod, built once through Builder and identified by its
 * card ID. Amount, currency, PCCT and unsupported-memo are always Option.none() because the class
 * stores none of them. Support is derived from both the boolean flag and the raw usability string.
 * Unlike the default in PaymentMethod, paymentId() returns the card ID value, so callers that key
 * methods by paymentId get a real value for this type.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.cashdesk.domain.value.basic.Amount;
import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.unbreakable.Option;

public final class NyuCardPay extends PaymentMethod {
    public final CardID cardId;
    public final CardNo cardNo;
    /**
     * cardNo and cardType are set only through Builder and exposed only as public fields; no
     * overridden method reads them.
     */
    public final CardType cardType;
    public final Boolean supportFlag;
    public final String usabilityFlag;
    public final Option<DeductChannel> deductChannel;
    public final ChannelCode channelCode;
    public final PaymentShortNo paymentShortNo;
    public final Option<DisplayItem> displayItem;

    /**
     * Copies each Builder field with no checks, so unset fields, including the Option-typed ones,
     * stay null.
     */
    private NyuCardPay(Builder builder) {
        cardId = builder.cardId;
        cardType = builder.cardType;
        supportFlag = builder.supportFlag;
        usabilityFlag = builder.usabilityFlag;
        deductChannel = builder.deductChannel;
        channelCode = builder.channelCode;
        paymentShortNo = builder.paymentShortNo;
        displayItem = builder.displayItem;
        cardNo = builder.cardNo;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @java.lang.Override
    public boolean supportFlag() {
        // Supported when any of three conditions holds. Example: supportFlag false with
        // usabilityFlag "U" gives true. usabilityFlag "y" with supportFlag false gives false,
        // because the string match is case-sensitive. supportFlag must be non-null, since == true
        // unboxes it and would throw NullPointerException.
        return (this.supportFlag == true || "Y".equals(usabilityFlag) || "U".equals(usabilityFlag));
    }

    @java.lang.Override
    public Option<Amount> amount() {
        // These four getters ignore Builder input and answer Option.none() on every call.
        return Option.none();
    }

    @Override
    public Option<CurrencyCode> currencyCode() {
        return Option.none();
    }

    @Override
    public Option<PCCT> pcct() {
        return Option.none();
    }

    @Override
    public Option<UnSupportMemo> unSupportMemo() {
        return Option.none();
    }

    @Override
    public PaymentShortNo paymentShortNo() {
        return paymentShortNo;
    }

    @Override
    public PaymentMethodType type() {
        return PaymentMethodType.NyuCardPay;
    }

    @Override
    public UsabilityFlag usabilityFlag() {
        return UsabilityFlag.with(usabilityFlag);
    }

    @Override
    public ChannelCode channelCode() {
        return this.channelCode;
    }

    @Override
    public Option<DeductChannel> deductChannel() {
        return this.deductChannel;
    }

    @Override
    public Option<DisplayItem> mainContent() {
        return displayItem;
    }

    @Override
    public String paymentId() {
        // Requires cardId to have been set on the Builder, otherwise reading .value throws
        // NullPointerException.
        return cardId.value;
    }


    /**
     * There is no validation: build() accepts any combination of set and unset fields and can be
     * called repeatedly.
     */
    public static final class Builder {
        private CardID cardId;
        private CardNo cardNo;
        private CardType cardType;
        private Boolean supportFlag;
        private String usabilityFlag;
        private Option<DeductChannel> deductChannel;
        private ChannelCode channelCode;
        private PaymentShortNo paymentShortNo;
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

        public Builder channelCode(ChannelCode val) {
            channelCode = val;
            return this;
        }

        public Builder paymentShortNo(PaymentShortNo val) {
            paymentShortNo = val;
            return this;
        }

        public Builder displayItem(Option<DisplayItem> val) {
            displayItem = val;
            return this;
        }

        public NyuCardPay build() {
            return new NyuCardPay(this);
        }
    }
}
