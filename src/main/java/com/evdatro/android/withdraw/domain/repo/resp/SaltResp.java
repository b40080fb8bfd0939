/*
 * Salt fetched from the server and used in BankAccountService when RSA-encrypting account fields.
 */
package com.evdatro.android.withdraw.domain.repo.resp;

public class SaltResp {

    public String salt;
}
