/*
 * Flat Serializable bag of payment-method properties covering accounts, cards, balances, channels
 * and redirects, with no behavior of its own. Amounts and balances are kept as strings, while
 * priority is an int and deductChannel and cardQuota are nested objects.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.response;

import com.evdatro.android.cashdesk.domain.value.paymentmethod.DeductChannel;

import java.io.Serializable;

public class BizProps implements Serializable {
    public String cardType;
    public String cardId;
    public String accountType;
    public String balanceCount;
    public String accountCurrency;
    public String currencyCode;
    public String freezeBalance;
    public String availableBalance;
    public String pcct;
    public String payMode;
    public String redirectType;
    public String amount;
    @Deprecated
    public boolean supportFlag;
    public String channelCode;
    public String usabilityFlag;
    /**
     * Java serialization of a BizProps fails with NotSerializableException if this field or
     * cardQuota holds an object whose class is not Serializable.
     */
    public DeductChannel deductChannel;
    public String ptoken;
    public String redirectUrl;
    public String channel;
    public String memo;
    public String payMethodShortNo;

    public String type;
    public String cardNo;
    public String orgToken;
    public String expiredYear;
    public String expiredMonth;
    public String cvv;
    public String bankCode;
    public String bankName;
    public int priority;
    public PaymentMethodCardQuota cardQuota;

    public String cardAttribute;
    public String cardOrg;
    public String bankAccountName;
    public String is3DS;
    public String balance;


}
