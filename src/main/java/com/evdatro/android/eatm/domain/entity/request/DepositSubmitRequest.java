package com.evdatro.android.eatm.domain.entity.request;

/**
 * A card top-up: the amount, the account it goes to and its currency.
 */
public class DepositSubmitRequest {
    public String amount;
    public String accountType;
    public String currencyCode;
}
