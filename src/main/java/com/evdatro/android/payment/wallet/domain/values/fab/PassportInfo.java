/*
 * Passport details kept as public strings, with a ticket field beside the name and an isExpired
 * boolean. Unlike KycInfo, it does not implement Serializable.
 */
package com.evdatro.android.payment.wallet.domain.values.fab;

public class PassportInfo {
    public String passportNameTicket;
    public String passportName;
    public String passportNationality;
    public String passportNo;
    public String passportExpiryDate;
    public boolean isExpired;
    public String passportStatus;
    public String nextStep;
    public String passportType;
    public String passportGender;
    public String passportAddress;
    public String passportBirthDate;
}
