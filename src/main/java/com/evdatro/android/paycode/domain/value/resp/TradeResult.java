/*
 * Serializable outcome of a trade that joins the order info, the successful payment info, a result
 * string, the last error, an identify hint and a token. Java serialization also walks each nested
 * object, so their types must be Serializable.
 */
package com.evdatro.android.paycode.domain.value.resp;

import com.evdatro.android.paycode.domain.value.IdentifyHint;
import com.evdatro.android.paycode.domain.value.TradeErrorInfo;

import java.io.Serializable;

public class TradeResult implements Serializable {
    public TradeOrderInfo tradeOrderInfo;
    public PaymentResultInfo succPayInfo;
    public String tradeResult;//交易结果
    public TradeErrorInfo lastErrorInfo;
    public IdentifyHint idenitfyHint;

    public String token;
}
