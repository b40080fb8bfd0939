/*
 * Risk identification payload: cash desk token, identify hint and the trade order involved.
 */
package com.evdatro.android.paycode.domain.value;

public class HandleRiskIdentify {
    public String cashDeskToken;
    public IdentifyHint identifyHint;
    public NewTradeOrderInfo tradeOrder;
}
