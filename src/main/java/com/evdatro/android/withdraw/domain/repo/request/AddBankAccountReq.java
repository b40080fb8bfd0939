/*
 * Request body for adding a bank account; addBankAccount in BankAccountService encrypts iban and
 * apartmentNo in place before sending it.
 */
package com.evdatro.android.withdraw.domain.repo.request;

public class AddBankAccountReq {
    public String accountHolderName;
    public String bankName;
    public String iban;
    public String address;
    public String city;
    public String country;
    public String streetName;
    public String apartmentNo;
}
