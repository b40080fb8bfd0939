package com.evdatro.android.cashgift.domain.value;

/**
 * A cash gift order to pay: the cash desk link (its "ft" parameter is the order token).
 */
public class RedpgkSendBean {
    public String payToken;
}
