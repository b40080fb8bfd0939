package com.evdatro.android.cashdesk.domain.repo.impl.response;

import com.evdatro.android.cashdesk.domain.value.basic.Amount;
import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.cashdesk.domain.value.order.gp.GPointPayPart;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.AccountType;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.ChannelCode;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.GreenPointPay;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PCCT;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.PaymentShortNo;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.UnSupportMemo;
import com.evdatro.android.unbreakable.Option;

import java.io.Serializable;

public class GPointPayPartResponse implements Serializable {
    public PaymentMethodResponse paymentMethod;

    public GPointPayPart toDomainModel() {
        return GPointPayPart.builder()
                .greenPointPay(toPaymentMethod(paymentMethod))
                .build();
    }

    /**
     * resp must be non-null because its fields are read directly. currencyCode, pcct, amount and
     * memo go through Option.lift as optional values, with memo ending up as unSupportMemo;
     * accountType, balanceCount, channelCode and payMethodShortNo are wrapped directly, and
     * supportFlag and usabilityFlag are passed as they are.
     */
    private GreenPointPay toPaymentMethod(PaymentMethodResponse resp) {
        return GreenPointPay.builder()
                .accountType(AccountType.with(resp.accountType))
                .balanceCount(Amount.with(resp.balanceCount))
                .supportFlag(resp.supportFlag)
                .channelCode(ChannelCode.with(resp.channelCode))
                .currencyCode(Option.lift(resp.currencyCode).map(CurrencyCode::with))
                .pcct(Option.lift(resp.pcct).map(PCCT::with))
                .usabilityFlag(resp.usabilityFlag)
                .amount(Option.lift(resp.amount).map(Amount::with))
                .unSupportMemo(Option.lift(resp.memo).map(UnSupportMemo::with))
                .paymentShortNo(PaymentShortNo.with(resp.payMethodShortNo))
                .build();
    }
}
