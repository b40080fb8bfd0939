/*
 * Serializable holder of ID-card details and status kept as strings. It has no declared
 * serialVersionUID, so adding, removing or retyping fields changes the computed one and breaks
 * reading copies serialized before.
 */
package com.evdatro.android.hundun.dto.kyc;

import java.io.Serializable;

public class EIDInfo implements Serializable {
    public String invalidTime;
    public String unifiedNo;
    public String birthDate;
    public String gender;
    public String kycStatus;
    public String effectTime;
    public String maritalstatus;
    public String idNumber;
    public String idNumberTicket;
    public String name;
    public String nameArabic;
    public String nameEnglish;
    public String nameEnglishTicket;
    public String nameTicket;
    public String nationality;
    public String nextStep;
    public String religion;
}
