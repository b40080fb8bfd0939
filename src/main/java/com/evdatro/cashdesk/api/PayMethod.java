/*
 * Serializable record of one payment method, with public mutable fields and no logic. priority is
 * the only int field. Amounts, balances, expiry and flags such as is3DS are strings, so callers
 * parse them.
 */
package com.evdatro.cashdesk.api;

import java.io.Serializable;

public class PayMethod implements Serializable {
    public String payMethodShortNo;

    public String pcct;

    public String cardType;

    public int priority;

    /**
     * Deprecated; usabilityFlag is a separate string field and is not derived from this one.
     */
    @Deprecated
    public boolean supportFlag;

    public String type;

    public String cardOrg;

    public String payMode;

    public String orgToken;

    /**
     * balance, availableBalance and freezeBalance are stored independently as strings, and nothing
     * here keeps them consistent with each other.
     */
    public String balance;
    public String currencyCode;
    public String availableBalance;
    public String accountCurrency;
    public String freezeBalance;

    public String accountType;

    public String expiredMonth;

    public String expiredYear;

    public String amount;

    public String cvv;
    public String is3DS;
    public String ptoken;

    public String redirectUrl;

    public String memo;

    public String balanceCount;

    public String channelCode;//渠道编码

    public String channel;
    public String cardId;
    public String bankCode;//bank code
    public String bankName;//bank name
    public String cardAttribute;//credit 信用卡  debit 借记卡
    public String cardNo;
    public String usabilityFlag;
    public String bankAccountName;

}
