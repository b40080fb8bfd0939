package com.evdatro.android.hundun.dto.crypto.cashier;

/**
 * Both fields are marked required, yet neither is checked here.
 */
public class CryptoCashierQueryRiskReq {
    public String token; // 必填	订单token
    public String payOptionId;// 必填 支付方式ID
}
