/*
 * Request body holding an account type and a currency code, both set through the constructor, for
 * initialising a bank transfer.
 */
package com.evdatro.android.withdraw.domain.repo.request;

public class Transfer2BankInitReq {

    public Transfer2BankInitReq(String accountType, String currencyCode) {
        this.accountType = accountType;
        this.currencyCode = currencyCode;
    }

    public String accountType;
    public String currencyCode;
}
