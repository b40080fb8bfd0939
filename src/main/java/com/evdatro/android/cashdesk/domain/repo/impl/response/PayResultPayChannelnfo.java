/*
 * A serializable holder for the channel and card details of a payment result. Every field is a
 * string, and no conversion is done here.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.response;

import java.io.Serializable;

public class PayResultPayChannelnfo implements Serializable {
    public String payChannel;
    public String payChannelName;
    public String cardAttribute;
    public String cardNo;
    public String cardId;
    public String cardCategory;
    public String cardType;
    public String cardOrg;
    public String iban;
    public String phoneNo;
}
