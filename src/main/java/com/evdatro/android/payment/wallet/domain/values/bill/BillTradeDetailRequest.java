package com.evdatro.android.payment.wallet.domain.values.bill;

/**
 * Body of the trade detail call: the order and the user's role in it.
 */
public class BillTradeDetailRequest {
    public String orderNo;
    public String role;
}
