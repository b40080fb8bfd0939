package com.evdatro.android.hundun.dto.crypto.cashier;

/**
 * token is marked required and furtherCheckRiskTicket optional, but neither is enforced here.
 */
public class CryptoCashierFurtherGrantPaymentReq {
    public String token; // 必填	订单token
    public String furtherCheckRiskTicket;//  非必填	风控票据
}
