/*
 * Serializable holder of the channel and card details for a payment, from the channel code and
 * name to the card fields, IBAN and phone number.
 */
package com.evdatro.android.paycode.domain.value.resp;

import java.io.Serializable;

public class PayChannelInfo implements Serializable {


    public String cardNo;
    public String payChannel;//支付渠道
    public String payChannelName;//支付渠道名称
    public String cardId;//银行卡ID
    public String cardOrg;//银行卡组织类型
    public String cardType;//银行卡类型
    public String cardCategory;//银行卡类别
    public String cardAttribute;//银行卡属性
    public String iban;
    public String phoneNo;
}
