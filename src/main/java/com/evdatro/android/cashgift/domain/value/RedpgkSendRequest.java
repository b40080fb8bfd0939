package com.evdatro.android.cashgift.domain.value;

/**
 * A group cash gift to send: total amount and currency, number of shares, LUCKY (random shares)
 * or AVERAGE, wishes, cover, the group ticket and the host's notify parameter.
 */
public class RedpgkSendRequest {
    public String outTradeNo;
    public String subject;
    public String coverId;
    public String amount;
    public String type;
    public String redpkgCount;
    public String ticket;
    public String notifyParam;
    public String currency;
}
