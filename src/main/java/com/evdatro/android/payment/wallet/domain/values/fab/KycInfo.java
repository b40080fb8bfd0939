/*
 * A Serializable set of identity strings. It covers names, with separate ticket fields beside the
 * name and the id number, plus gender, nationality, validity times, status and next step. Every
 * field is a public string that stays null until set.
 */
package com.evdatro.android.payment.wallet.domain.values.fab;

import java.io.Serializable;

public class KycInfo implements Serializable {
    /**
     * english ticket not enname
     */
    public String nameEnglishTicket;
    public String name;
    public String nameTicket;
    public String nameEnglish;
    public String nameArabic;
    public String gender;
    public String nationality;
    public String idNumber;
    public String idNumberTicket;
    public String effectTime;
    public String invalidTime;
    public String kycStatus;
    public String maritalstatus;
    public String religion;
    public String unifiedNo;
    public String nextStep;
    public String birthDate;
}
