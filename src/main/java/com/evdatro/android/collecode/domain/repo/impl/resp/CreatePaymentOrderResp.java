/*
 * Holds the server's reply to a payment order request: its status, amounts, payee nickname, remark
 * and cashdesk token.
 */
package com.evdatro.android.collecode.domain.repo.impl.resp;

import com.evdatro.android.base.value.Money;

public class CreatePaymentOrderResp {
    public String status;
    public String statusDesc;
    public String subBillNo;
    public String receiveNickname;
    public Money orderAmount;
    public Money billAmount;
    public String remark;
    public String cashdeskToken;
}
