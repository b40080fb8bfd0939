package com.evdatro.android.payment.wallet.domain.values.cash;

/**
 * Answer of /customerFrontend/cashout/calculateCustomerFee: the fee charged on the cash out.
 */
public class CashOutFeeBean {
    public double amount;
}
