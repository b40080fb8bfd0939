/*
 * Serializable record of identity details, nested as kycInfo inside ProfileCenterResp. idNumber,
 * nameEnglish and name each have a companion Ticket string. Every field is a String, so Java
 * serialization of the enclosing response succeeds.
 */
package com.evdatro.android.kyc.domain.entity.resp;

import java.io.Serializable;

public class EIDInfo implements Serializable {
    public String kycStatus;
    public String idNumber;
    public String idNumberTicket;
    public String nameEnglish;
    public String nameEnglishTicket;
    public String nameArabic;
    public String gender;
    public String nationality;
    public String religion;
    public String name;
    public String nameTicket;
    public String unifiedNo;
    public String birthDate;
    public String maritalstatus;
    public String effectTime;
    public String invalidTime;
    public String nextStep;
}
