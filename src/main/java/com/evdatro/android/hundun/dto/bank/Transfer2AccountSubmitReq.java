/*
 * Submits a transfer to the bank account identified by accountId, carrying both the amount sent
 * and the amount to be received.
 */
package com.evdatro.android.hundun.dto.bank;

import com.evdatro.android.hundun.dto.HundunAmount;

public class Transfer2AccountSubmitReq {

    /**
     * All three fields must be supplied here, because the class has no empty constructor.
     */
    public Transfer2AccountSubmitReq(String accountId, HundunAmount orderAmount, HundunAmount receiveAmount) {
        this.accountId = accountId;
        this.orderAmount = orderAmount;
        this.receiveAmount = receiveAmount;
    }

    /**
     * 银行账户ID
     */
    public String accountId;
    /**
     * 转账金额数据
     */
    public HundunAmount orderAmount;
    /**
     * 到账金额数据
     */
    public HundunAmount receiveAmount;
}
