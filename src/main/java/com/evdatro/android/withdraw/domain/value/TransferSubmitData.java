/*
 * Bundles a token, an order number and an optional payment order number for a submitted transfer;
 * BankCardInfoFillingPresenter.View.finishTransfer receives it.
 */
package com.evdatro.android.withdraw.domain.value;

import com.evdatro.android.unbreakable.Option;

public class TransferSubmitData {
    public String token;
    public String orderNo;
    public Option<String> paymentOrderNo;

    public TransferSubmitData(String token, String orderNo, Option<String> paymentOrderNo) {
        this.token = token;
        this.orderNo = orderNo;
        this.paymentOrderNo = paymentOrderNo;
    }
}
