package com.evdatro.android.payment.crypto.api.model;

/**
 * A crypto transfer as the crypto module reports it to the SDK surface: the order, the coin and
 * amount the friend receives, and a link that opens the transfer's detail.
 */
public class CryptoResult {
    public String orderId;
    public String currency;
    public String receiveAmount;
    public String link;
}
