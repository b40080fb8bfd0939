/*
 * Immutable description of one payment card: its id, holder, number, issuer and issuer logo, and
 * an expiry state. Unlike the other factory-built types here, the constructor is public, so create
 * is only a convenience that forwards its six arguments unchanged. Neither path validates
 * anything.
 */
package com.evdatro.android.hundun.dto;

/**
 * 支付卡
 */
public class PaymentCard {
    public PaymentCard(String cardId,
                       String cardHolder,
                       String cardNo,
                       String cardIssuer,
                       String cardIssuerLogo,
                       CardExpireState cardExpireState) {
        this.cardId = cardId;
        this.cardHolder = cardHolder;
        this.cardNo = cardNo;
        this.cardIssuer = cardIssuer;
        this.cardIssuerLogo = cardIssuerLogo;
        this.cardExpireState = cardExpireState;
    }

    public static PaymentCard create(String cardId,
                                     String cardHolder,
                                     String cardNo,
                                     String cardIssuer,
                                     String cardIssuerLogo,
                                     CardExpireState cardExpireState) {
        return new PaymentCard(cardId, cardHolder, cardNo, cardIssuer, cardIssuerLogo, cardExpireState);
    }

    public final String cardId;
    public final String cardHolder;
    /**
     * Stored exactly as passed; nothing in this class masks or formats the number.
     */
    public final String cardNo;
    public final String cardIssuer;
    public final String cardIssuerLogo;
    public final CardExpireState cardExpireState;
}
