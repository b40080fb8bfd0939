/*
 * Defines the contract every displayed payment method fulfils: support and usability status,
 * amount and currency, channel, display content and type. Two behaviours are shared. paymentId()
 * defaults to null and is overridden where an ID exists. hideRightArrow() derives its answer
 * purely from type().
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

import com.evdatro.android.cashdesk.domain.value.basic.Amount;
import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.unbreakable.Option;

public abstract class PaymentMethod {

    protected PaymentMethod() {
    }

    public abstract boolean supportFlag();

    public abstract Option<Amount> amount();

    public abstract ChannelCode channelCode();

    public abstract Option<CurrencyCode> currencyCode();

    public abstract Option<PCCT> pcct();

    public abstract Option<UnSupportMemo> unSupportMemo();

    public abstract PaymentShortNo paymentShortNo();

    public abstract PaymentMethodType type();

    public abstract UsabilityFlag usabilityFlag();

    public abstract Option<DeductChannel> deductChannel();

    public abstract Option<DisplayItem> mainContent();

    /**
     * Subclasses without an identifier inherit null; NyuCardPay overrides it with its card ID.
     */
    public String paymentId() {
        return null;
    }

    /**
     * True only for QuickPay, SessionPay and GreenPointPay types. For example, a GreenPointPay
     * instance returns true and an OnlineBank returns false.
     */
    public boolean hideRightArrow() {
        return type() == PaymentMethodType.QuickPay || type() == PaymentMethodType.SessionPay
                || type() == PaymentMethodType.GreenPointPay;
    }
}
