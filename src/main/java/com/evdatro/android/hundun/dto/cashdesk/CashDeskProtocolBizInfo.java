/*
 * Business reference for a protocol upgrade, the type of CashDeskProtocolUpgradeArgs.bizRefInfo.
 */
package com.evdatro.android.hundun.dto.cashdesk;

public class CashDeskProtocolBizInfo {
    public String cardId; // 卡Id，快捷支付必输
    public String accountType; // 账户类型
    public String currency; // currency 三位字母，当accountType为G时必传
}
