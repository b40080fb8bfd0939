/*
 * Holds one device payment option, reported as type DevicePay, with accessors that return the
 * stored fields. It uses the same builder pattern as the other values, but both the constructor
 * and the Builder constructor are public, so instances can also be made with new
 * DevicePay(builder). supportFlag() here depends only on the raw usability string. displayItem and
 * devicePayCardNo are not final, so they can be reassigned after construction, while every other
 * field is fixed once built.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.cashdesk.domain.value.basic.Amount;
import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.unbreakable.Option;

public final class DevicePay extends PaymentMethod {

    public final String usabilityFlag;
    public final Option<CurrencyCode> debitCreditNonValidate;

    public final Option<Amount> amount;
    public final ChannelCode channelCode;
    public final Option<CurrencyCode> currencyCode;
    public final Option<PCCT> pcct;
    public final Option<UnSupportMemo> unSupportMemo;
    public final PaymentShortNo paymentShortNo;
    /**
     * Not final, so code can replace it after build, and mainContent() returns whatever value it
     * holds at the time of the call.
     */
    public Option<DisplayItem> displayItem;
    public final Option<DeductChannel> deductChannel;
    /**
     * Also reassignable, and no accessor override reads it, so callers use the public field
     * directly.
     */
    public Option<CurrencyCode> devicePayCardNo;

    /**
     * Copies every builder field once; a null builder throws NullPointerException on the first
     * field access.
     */
    public DevicePay(Builder builder) {
        this.usabilityFlag = builder.usabilityFlag;
        this.debitCreditNonValidate = builder.debitCreditNonValidate;

        this.amount = builder.amount;
        this.channelCode = builder.channelCode;
        this.currencyCode = builder.currencyCode;
        this.pcct = builder.pcct;
        this.unSupportMemo = builder.unSupportMemo;
        this.paymentShortNo = builder.paymentShortNo;
        this.displayItem = builder.displayItem;
        this.deductChannel = builder.deductChannel;
        this.devicePayCardNo = builder.devicePayCardNo;

    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public PaymentMethodType type() {
        return PaymentMethodType.DevicePay;
    }

    @Override
    public boolean supportFlag() {
        // True only for an exact "Y" or "U", so "y" or a null string gives false; unlike CardPay,
        // no boolean flag can force true.
        return "Y".equals(usabilityFlag) || "U".equals(usabilityFlag);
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
        // Converts the raw string through UsabilityFlag.with on every call.
        return UsabilityFlag.with(usabilityFlag);
    }

    @Override
    public Option<DeductChannel> deductChannel() {
        return deductChannel;
    }

    @Override
    public Option<DisplayItem> mainContent() {
        return displayItem;
    }

    /**
     * Each setter overwrites its field and returns this for chaining, and any Option field left
     * unset stays null rather than empty.
     */
    public static class Builder {
        private String usabilityFlag;
        private Option<CurrencyCode> debitCreditNonValidate;
        private Option<Amount> amount;
        private ChannelCode channelCode;
        private Option<CurrencyCode> currencyCode;
        private Option<PCCT> pcct;
        private Option<UnSupportMemo> unSupportMemo;
        private PaymentShortNo paymentShortNo;
        private Option<DisplayItem> displayItem;
        private Option<DeductChannel> deductChannel;
        private Option<CurrencyCode> devicePayCardNo;

        public Builder() {
        }

        public Builder devicePayCardNo(Option<CurrencyCode> devicePayCardNo) {
            this.devicePayCardNo = devicePayCardNo;
            return this;
        }

        public Builder usabilityFlag(String usabilityFlag) {
            this.usabilityFlag = usabilityFlag;
            return this;
        }

        public Builder amount(Option<Amount> amount) {
            this.amount = amount;
            return this;
        }

        public Builder channelCode(ChannelCode channelCode) {
            this.channelCode = channelCode;
            return this;
        }

        public Builder currencyCode(Option<CurrencyCode> currencyCode) {
            this.currencyCode = currencyCode;
            return this;
        }

        public Builder pcct(Option<PCCT> pcct) {
            this.pcct = pcct;
            return this;
        }

        public Builder unSupportMemo(Option<UnSupportMemo> unSupportMemo) {
            this.unSupportMemo = unSupportMemo;
            return this;
        }

        public Builder paymentShortNo(PaymentShortNo paymentShortNo) {
            this.paymentShortNo = paymentShortNo;
            return this;
        }

        public Builder displayItem(Option<DisplayItem> displayItem) {
            this.displayItem = displayItem;
            return this;
        }

        public Builder deductChannel(Option<DeductChannel> deductChannel) {
            this.deductChannel = deductChannel;
            return this;
        }

        public Builder debitCreditNonValidate(Option<CurrencyCode> debitCreditNonValidate) {
            this.debitCreditNonValidate = debitCreditNonValidate;
            return this;
        }


        /**
         * Each call returns a new DevicePay holding the builder's current values.
         */
        public DevicePay build() {
            return new DevicePay(this);
        }
    }
}
