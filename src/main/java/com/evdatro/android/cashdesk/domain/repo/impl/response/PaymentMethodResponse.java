/*
 * A flat, serializable record holding the fields of every payment method kind in one shape. The
 * type string decides which subset the money-part conversion reads, and fields unrelated to that
 * kind are left as received.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.response;

import com.evdatro.android.cashdesk.domain.value.paymentmethod.DeductChannel;
import com.evdatro.android.cashdesk.domain.value.paymentmethod.DisplayItem;

import java.io.Serializable;

public class PaymentMethodResponse implements Serializable {

    public String accountType;
    public String balance;
    public String freezeBalance;
    public String availableBalance;
    public String accountCurrency;
    public String type;
    public String bankCode;
    public String cardNo;
    public String cardId;
    public String cardType;
    public String cardOrg;
    public String cardAttribute;
    public String bankName;
    public String is3DS;
    public String payMethodShortNo;


    /**
     * When null, the CardPay conversion gives Option.none() for the quota instead of building one.
     */
    public PaymentMethodCardQuota cardQuota;
    public String cvv;
    public String expiredYear;
    public String expiredMonth;
    public String bankAccountName;

    /**
     * Kept as a string and passed unchanged to each payment method builder, whereas supportFlag is
     * a primitive boolean that stays false until set.
     */
    public String usabilityFlag;


    public String pcct;//手续费和比率
    public String amount;//渠道支付手续费
    public String memo;//不支持原因

    @Deprecated
    public boolean supportFlag;

    public String channel;

    public String channelCode;
    public String currencyCode;

    public String ptoken;

    public String orgToken;

    public String balanceCount;

    public String redirectUrl;
    public String redirectType;

    public  int priority;

    public DisplayItem displayItem;



    public String payMode;
    public DeductChannel deductChannel;

}
