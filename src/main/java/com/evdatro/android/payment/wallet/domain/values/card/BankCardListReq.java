package com.evdatro.android.payment.wallet.domain.values.card;

/**
 * Request for the bank card list, using one of the pay attribute values listed below.
 */
public class BankCardListReq {
    /**
     * money
     * rental
     * to_account
     * buy_financial
     * multi_currency
     * profile
     * cashout
     * BUY_ELEC
     * REG_ELEC
     * BUY_INT_AIRTIME
     * BUY_LOCAL_AIR_TIME
     */
    public String payAttribute;
}
