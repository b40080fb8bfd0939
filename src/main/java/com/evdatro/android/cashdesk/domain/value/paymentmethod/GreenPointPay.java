/*
 * Describes a GreenPoint payment option as a PaymentMethod whose values are set once through
 * Builder. The private constructor copies every Builder field as is, with no checks. The
 * PaymentMethod getters then return those fields directly, with two exceptions: usabilityFlag()
 * wraps the stored string, and mainContent() returns displayItem. accountType and balanceCount
 * have no PaymentMethod getter, so callers read them through the public fields. The file's own
 * Javadoc marks the class as display information.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.cashdesk.domain.value.basic.Amount;
import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.unbreakable.Option;

/**
 * GreenPoint 显示信息
 */
public class GreenPointPay extends PaymentMethod {
    public final Option<Amount> amount;
    public final ChannelCode channelCode;
    public final AccountType accountType;
    /**
     * Has no counterpart in PaymentMethod, so it is reachable only as a public field on this
     * concrete type.
     */
    public final Amount balanceCount;
    /**
     * Kept as the raw string; each usabilityFlag() call converts it through UsabilityFlag.with.
     */
    public final String usabilityFlag;
    public final Option<DeductChannel> deductChannel;
    public final Option<CurrencyCode> currencyCode;
    public final Option<PCCT> pcct;
    public final Option<UnSupportMemo> unSupportMemo;
    public final Boolean supportFlag;
    /**
     * Unlike every other field this one is not final, so it can be reassigned after build, and
     * paymentShortNo() returns whatever was last assigned.
     */
    public PaymentShortNo paymentShortNo;
    public final Option<DisplayItem> displayItem;


    /**
     * Fields the Builder never set arrive as null, including the Option-typed ones, which then
     * hold null rather than Option.none().
     */
    private GreenPointPay(Builder builder) {
        accountType = builder.accountType;
        balanceCount = builder.balanceCount;
        paymentShortNo = builder.paymentShortNo;
        usabilityFlag = builder.usabilityFlag;
        deductChannel = builder.deductChannel;
        supportFlag = builder.supportFlag;
        amount = builder.amount;
        channelCode = builder.channelCode;
        currencyCode = builder.currencyCode;
        pcct = builder.pcct;
        unSupportMemo = builder.unSupportMemo;
        displayItem = builder.displayItem;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public PaymentMethodType type() {
        return PaymentMethodType.GreenPointPay;
    }

    @Override
    public boolean supportFlag() {
        // Unboxes the Boolean, so the Builder must have set supportFlag or this call throws
        // NullPointerException. Unlike NyuCardPay and OnlineBank, it does not consult
        // usabilityFlag.
        return supportFlag;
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
        // Builds a new UsabilityFlag from the stored string on every call instead of caching it.
        return UsabilityFlag.with(usabilityFlag);
    }

    @Override
    public Option<DeductChannel> deductChannel() {
        return deductChannel;
    }

    @Override
    public Option<DisplayItem> mainContent() {
        // PaymentMethod calls this mainContent; here it is backed by displayItem.
        return displayItem;
    }

    /**
     * Setters may be called in any order and repeated, and the last value wins. Each build() makes
     * a new GreenPointPay from the current field values, so one Builder can produce several
     * instances.
     */
    public static final class Builder {
        private AccountType accountType;
        private Amount balanceCount;
        private PaymentShortNo paymentShortNo;
        private String usabilityFlag;
        private Option<DeductChannel> deductChannel;
        private Boolean supportFlag;
        private Option<Amount> amount;
        private ChannelCode channelCode;
        private Option<CurrencyCode> currencyCode;
        private Option<PCCT> pcct;
        private Option<UnSupportMemo> unSupportMemo;
        private Option<DisplayItem> displayItem;

        private Builder() {
        }

        public Builder accountType(AccountType val) {
            accountType = val;
            return this;
        }

        public Builder balanceCount(Amount val) {
            balanceCount = val;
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

        public Builder supportFlag(Boolean val) {
            supportFlag = val;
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

        public Builder displayItem(Option<DisplayItem> val) {
            displayItem = val;
            return this;
        }

        public GreenPointPay build() {
            return new GreenPointPay(this);
        }
    }
}
