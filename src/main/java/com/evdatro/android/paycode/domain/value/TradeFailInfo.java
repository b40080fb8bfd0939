/*
 * Pairs the last error of a failed trade with its order details. The fields are not transient, so
 * TradeOrderInfo must also be serializable for this object to serialize.
 */
package com.evdatro.android.paycode.domain.value;

import com.evdatro.android.paycode.domain.value.resp.TradeOrderInfo;

import java.io.Serializable;

public final class TradeFailInfo implements Serializable {
    public TradeErrorInfo lastErrorInfo;
    public TradeOrderInfo tradeOrderInfo;

    public TradeFailInfo(TradeErrorInfo lastErrorInfo, TradeOrderInfo tradeOrderInfo) {
        this.lastErrorInfo = lastErrorInfo;
        this.tradeOrderInfo = tradeOrderInfo;
    }
}
