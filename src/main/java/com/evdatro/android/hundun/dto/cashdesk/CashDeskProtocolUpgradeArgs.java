/*
 * Protocol upgrade request with a pay channel code, a business reference and a language type
 * string.
 */
package com.evdatro.android.hundun.dto.cashdesk;

public class CashDeskProtocolUpgradeArgs {
    public String payChannel; // 支付渠道（1-paypal，2-BINANCE，3-NYU_ARX）
    public CashDeskProtocolBizInfo bizRefInfo;
    public String langType; // 参考 SdkChannelLangType
}
