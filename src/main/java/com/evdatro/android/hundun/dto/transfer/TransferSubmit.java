/*
 * Serializable request body for submitting a transfer. It holds the amount, currency, memo,
 * nickname and payee mobile, plus an optional scene code and a notify partner id.
 */
package com.evdatro.android.hundun.dto.transfer;

import java.io.Serializable;

public class TransferSubmit implements Serializable {

    //转账金额
    public double amount;

    //币种
    public String currencyCode;

    //备注
    public String memo;

    //昵称
    public String nickname;

    //场景编码，o2o转账需要传，其它不传
    public String paySceneCode;

    //收款人手机号
    public String payeeMobile;

    //成功后通知打赏的id
    public String notifyPartnerId;
}
