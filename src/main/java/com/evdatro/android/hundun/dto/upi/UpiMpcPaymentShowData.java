/*
 * Holder for a shown-code payment: transaction and payment currency and amount, tip proportion and
 * amount, and merchant name, country code and id. Amounts are BigDecimal, while the tip proportion
 * is a string.
 */
package com.evdatro.android.hundun.dto.upi;

import java.math.BigDecimal;

public class UpiMpcPaymentShowData {
    /**
     * 交易货币或币种的 3 位数字字符
     */
    public String transactionCurrency;
    /**
     * 交易金额
     */
    public BigDecimal transactionAmount;
    /**
     * 支付货币
     */
    public String paymentCurrency;
    /**
     * 支付金额
     */
    public BigDecimal paymentAmount;
    /**
     * 交易小费比例
     */
    public String transactionTipsProportion;
    /**
     * 交易小费金额
     */
    public BigDecimal transactionTipsAmount;
    /**
     * 商户名称
     */
    public String merchantName;
    /**
     * 提供商户的国家的两个字符
     */
    public String merchantCountryCode;

    /**
     * 商户ID
     */
    public String merchantId;
}
