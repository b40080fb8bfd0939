/*
 * Names the bank account to delete by its account id.
 */
package com.evdatro.android.hundun.dto.bank;

public class DeleteBankAccountReq {
    //账户ID
    public String accountId;
}
