/*
 * Response returned by the add, update and nickname calls, holding an account id.
 */
package com.evdatro.android.withdraw.domain.repo.resp;

public class BankAccountResp {

    public String accountId;
}
