/*
 * Fields for adding a bank account: the IBAN, the postal address parts, the bank name and the
 * holder's name.
 */
package com.evdatro.android.hundun.dto.bank;

public class AddBankAccountReq {
    public String iban;
    public String address;
    public String country;
    public String city;
    public String streetName;
    public String apartmentNo;
    public String bankName;
    public String accountHolderName;
}
