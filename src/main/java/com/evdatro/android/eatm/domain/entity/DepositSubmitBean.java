package com.evdatro.android.eatm.domain.entity;

/**
 * A top-up order to pay: its number and the cash desk link (its "ft" parameter is the order token).
 */
public class DepositSubmitBean {
    public String orderNo;
    public String token;
}
