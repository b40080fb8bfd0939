/*
 * Serializable passport details with a next step, token and a boolean expiry flag that defaults to
 * false. It is nested in the passport init, verify and profile responses, so field changes affect
 * each of them.
 */
package com.evdatro.android.hundun.dto.kyc;

import java.io.Serializable;

public class PassportInfo implements Serializable {
    public String passportType;
    public String passportNo;
    public String passportGender;
    public String passportNameTicket;
    public String passportNationality;
    public String passportBirthDate;
    public String passportName;
    public String passportAddress;
    public String passportExpiryDate;
    public String passportStatus;
    public String nextStep;
    public String token;
    public boolean isExpired;
}
