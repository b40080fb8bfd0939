/*
 * Mutable request carrying a payment token with the card number, cvv, expiry, holder name and card
 * type as strings.
 */
package com.evdatro.android.cashdesk.domain.repo.impl.request.bindcard;

public class BindCardReq {
    public String paymentToken;
    public String cardNo;
    public String cvv;
    public String expireDate;
    public String holderName;
    public String cardType;
}
