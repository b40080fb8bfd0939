/*
 * Response with status text, a cashdeskToken, sub-bill and payee details, and two separate Money
 * amounts.
 */
package com.evdatro.android.hundun.dto.collect;

public class CreatePaymentOrderResp {
    public String status;
    public String statusDesc;
    public String cashdeskToken;
    public String subBillNo;
    public String receiveNickname;
    public String remark;

    public Money billAmount;
    public Money orderAmount;
}
