/*
 * Pairs a trade's order details with the successful payment result. The fields are not transient,
 * so standard serialization also requires both field types to be serializable.
 */
package com.evdatro.android.paycode.domain.value;

import com.evdatro.android.paycode.domain.value.resp.PaymentResultInfo;
import com.evdatro.android.paycode.domain.value.resp.TradeOrderInfo;

import java.io.Serializable;

public class TradeSuccessInfo implements Serializable {
    public TradeOrderInfo tradeOrderInfo;
    public PaymentResultInfo succPayInfo;

    public TradeSuccessInfo(TradeOrderInfo tradeOrderInfo, PaymentResultInfo succPayInfo) {
        this.tradeOrderInfo = tradeOrderInfo;
        this.succPayInfo = succPayInfo;
    }
}
