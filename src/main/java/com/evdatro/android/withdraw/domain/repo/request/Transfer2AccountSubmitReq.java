/*
 * Request body for submitting a transfer to a saved account, carrying its id, the ordered amount
 * and the amount to be received.
 */
package com.evdatro.android.withdraw.domain.repo.request;

import com.evdatro.android.withdraw.domain.value.Money;

public class Transfer2AccountSubmitReq {
    public String accountId;
    public Money orderAmount;
    public Money receiveAmount;

    public Transfer2AccountSubmitReq(String accountId, Money orderAmount, Money receiveAmount) {
        this.accountId = accountId;
        this.orderAmount = orderAmount;
        this.receiveAmount = receiveAmount;
    }
}
