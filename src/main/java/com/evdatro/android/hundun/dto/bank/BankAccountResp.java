/*
 * Carries the id of a bank account as a single string.
 */
package com.evdatro.android.hundun.dto.bank;

public class BankAccountResp {
    public String accountId;
}
