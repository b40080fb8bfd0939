/*
 * Starts a bank transfer for an account type and a currency, both passed as plain strings through
 * the only constructor.
 */
package com.evdatro.android.hundun.dto.bank;

public class Transfer2BankInitReq {

    public Transfer2BankInitReq(String accountType, String currencyCode) {
        this.accountType = accountType;
        this.currencyCode = currencyCode;
    }

    /**
     * 账户类型 基本：Basic 增值：ProfileCard
     */
    public String accountType;
    /**
     * 币种
     */
    public String currencyCode;
}
