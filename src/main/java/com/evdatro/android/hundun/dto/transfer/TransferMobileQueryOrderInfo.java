/*
 * Serializable result of a transfer order query. It carries the payer, the amount, the order
 * status, the payee's receive state, and the refund and receive times.
 */
package com.evdatro.android.hundun.dto.transfer;

import com.evdatro.android.hundun.dto.HundunOldAmount;

import java.io.Serializable;

public class TransferMobileQueryOrderInfo implements Serializable {

    //主播/粉丝
    public String requestRole;

    //交易转账时间
    public String transferTime;

    //付款手机号
    public String payerMobile;

    //交易金额
    public HundunOldAmount tradeAmount;

    //交易状态
    public TransferOrderStatus orderStatus;

    //备注
    public String memo;

    //收款状态
    public TransferPayeeState payeeState;

    //退款时间
    public String refundedTime;

    //收款时间
    public String receivedTime;

}
