/*
 * A request carrying the IBAN, holder name and pay attribute used to bind a card.
 */
package com.evdatro.android.payment.wallet.domain.values.card;

public class BindWithdrawCardReq {
    /**
     * payAttribute : withdraw
     */

    public String payAttribute;
    public String iban;
    public String accountHolderName;
}
