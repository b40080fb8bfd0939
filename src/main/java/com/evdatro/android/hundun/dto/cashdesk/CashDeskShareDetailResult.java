package com.evdatro.android.hundun.dto.cashdesk;

import com.evdatro.android.hundun.dto.HundunAmount;

import java.io.Serializable;

public class CashDeskShareDetailResult implements Serializable {
    public String payeeRealName; // 收款方真实姓名
    public String payerRealName; // 转帐方真实姓名
    public HundunAmount orderAmount; // 只需要 amount 和 currency 两个字段
    public String transferTime; // 转帐方订单创建时间
    /**
     * Case matters when comparing with equals; the values are Init, Succ and Cancel.
     */
    public String payeeStatus; // 收款方状态：Init（默认状态）- 待领取 ；Succ - 已领取 ; Cancel - 转账失败
    public String accountNumber; // 收款方帐号
    public String remarks; // 备注
}
