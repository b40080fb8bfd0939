/*
 * Request body for changing a saved account's address; updateBankAccount encrypts apartmentNo in
 * place when it is non-empty.
 */
package com.evdatro.android.withdraw.domain.repo.request;

public class UpdateAddressReq {
    public String accountId;
    public String address;
    public String city;
    public String country;
    public String streetName;
    public String apartmentNo;
}
