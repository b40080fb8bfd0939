/*
 * Converts an order-info response into a UniOrderDetail value.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.response;

import com.evdatro.android.cashdesk.domain.value.basic.Amount;
import com.evdatro.android.cashdesk.domain.value.basic.CurrencyCode;
import com.evdatro.android.cashdesk.domain.value.basic.PartnerID;
import com.evdatro.android.cashdesk.domain.value.order.EstimatedDesc;
import com.evdatro.android.cashdesk.domain.value.order.PayeeName;
import com.evdatro.android.cashdesk.domain.value.order.uni.BizProductCode;
import com.evdatro.android.cashdesk.domain.value.order.uni.PayeeID;
import com.evdatro.android.cashdesk.domain.value.order.uni.PayerID;
import com.evdatro.android.cashdesk.domain.value.order.uni.UniOrderDesc;
import com.evdatro.android.cashdesk.domain.value.order.uni.UniOrderDetail;
import com.evdatro.android.cashdesk.domain.value.order.uni.UniOrderNO;
import com.evdatro.android.unbreakable.Option;

import java.io.Serializable;

public class TradeOrderInfoResponse implements Serializable {
    public String orderNo;
    public String estimatedDesc;
    public Double amount;
    public String payeeId;
    public String payerId;
    public String partnerId;
    public String bizProductCode;
    public String currency;
    public String payeeName;
    public String orderDesc;
    public String merchantLogoUrl;

    /**
     * The order number, amount, partner id, business product code and currency are wrapped
     * directly by their value types' with factories. The other fields go through Option.lift and
     * then map, so their value type is applied only inside the Option. amount is a boxed Double
     * handed over as it is.
     */
    public UniOrderDetail toDomainModel() {
        return UniOrderDetail.builder()
                .orderNO(UniOrderNO.with(orderNo))
                .orderDesc(Option.lift(orderDesc).map(UniOrderDesc::with))
                .amount(Amount.with(amount))
                .payeeName(Option.lift(payeeName).map(PayeeName::with))
                .payeeID(Option.lift(payeeId).map(PayeeID::with))
                .payerID(Option.lift(payerId).map(PayerID::with))
                .partnerID(PartnerID.with(partnerId))
                .bizProductCode(BizProductCode.with(bizProductCode))
                .currency(CurrencyCode.with(currency))
                .estimatedDesc(Option.lift(estimatedDesc).map(EstimatedDesc::with))
                .merchantLogoUrl(Option.lift(merchantLogoUrl).map(EstimatedDesc::with))
                .build();
    }
}
