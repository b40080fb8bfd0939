/*
 * A serializable holder of identity-card fields, all stored as raw strings, including dates, with
 * no parsing or validation. Several values have a matching separate ticket field beside them.
 */
package com.evdatro.android.profile.domain.repo.impl.dto;

import java.io.Serializable;

public class EIDInfo implements Serializable {
    public String name;
    public String nameTicket;
    public String nameEnglish;
    public String nameEnglishTicket;
    public String nameArabic;
    /**
     * The birth date and the validity times are kept as plain strings, so this class enforces no
     * format.
     */
    public String birthDate;
    public String idNumber;
    public String idNumberTicket;
    public String gender;
    public String effectTime;
    public String invalidTime;
    public String nationality;
    public String religion;
    public String maritalstatus;
    public String unifiedNo;
    public String kycStatus;
    public String nextStep;
}
