/*
 * Serializable description of one payment method, covering type and channel, bank and card data,
 * balances, usability, display item, quota, card expiry and CVV, and deduct channel; nearly every
 * value is a string.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;

public class CashDeskPaymentMethod implements Serializable {
    /**
     * Can be turned into an enum with CashDeskPaymentType.with, which matches case-insensitively
     * and returns null when nothing matches.
     */
    public String type;
    public String channel;
    public String channelCode;
    public String accountType;
    public String bankName;
    // 银行logo图片需要用到portal拼接，才是完整的地址
    public String bankCode;
    public String cardId;
    public String cardNo;
    public String bankAccountName;
    public String balance;
    public String cardOrg;
    public String cardAttribute;
    public String cardType;
    public String accountCurrency;
    public String payMode;
    public String redirectUrl;
    public String redirectType;
    public String memo;

    /**
     * A String, not an int, so checks must compare against the texts 0, 1 and 2 listed in the
     * comment.
     */
    public String usabilityFlag; // 支付方式可用性标识符 （0-可用， 1-置灰不可用， 2-需要跳过不展示）
    @Deprecated
    public boolean supportFlag; // 替换为 usabilityFlag
    public String pcct;
    public String amount;
    public String currencyCode;
    public String availableBalance;
    public String freezeBalance;
    public String debitCreditNonValidate;

    public String payMethodShortNo; // 支付方式ID
    /**
     * Nested objects such as cardQuota, displayItem and deductChannel are plain references and may
     * be null.
     */
    public CashDeskMethodCardQuota cardQuota;
    public CashDeskDisplayItem displayItem; // 展示项
    public String passwordRequired; // 是否要求覆盖支付方密码校验，在0元签约、交易完全抵扣等场景要求输入，注：不传此参数不要求验密 false-否，true-覆盖支付方验密
    public String orgToken;
    /**
     * Primitive int, so an unset priority reads as 0.
     */
    public int priority;
    public String ptoken;
    public String expiredMonth;
    public String cvv;
    public String expiredYear;
    public CashDeskDeductChannel deductChannel;
    public String balanceCount;
    /**
     * Held as a String like the other flags here, not as a boolean.
     */
    public String is3DS;
}
