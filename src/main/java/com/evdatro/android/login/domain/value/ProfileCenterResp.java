/*
 * Deprecated response of the verification-center query, holding a member id plus passport and
 * identity-card details. LoginPresenter.dealKycState decides from kycInfo.kycStatus and
 * passportInfo.passportStatus whether KYC is still needed.
 */
package com.evdatro.android.login.domain.value;

import java.io.Serializable;

@Deprecated
public class ProfileCenterResp implements Serializable {
    public String memberId;
    public PassportInfo passportInfo;
    public EIDInfo kycInfo;

    /**
     * The KYC decision compares passportStatus, ignoring case, against FINISH and NON; the other
     * passport fields are only carried.
     */
    public static class PassportInfo implements Serializable {
        public String passportName;
        public String passportBirthDate;
        public String passportNationality;
        public String passportType;
        public String passportNo;
        public String passportStatus;
        public String passportExpiryDate;
        public String passportGender;
        public String passportAddress;
    }


    public static class EIDInfo implements Serializable {
        public String name;
        public String nameEnglish;
        public String nameEnglishTicket;
        public String nameArabic;
        public String idNumber;
        public String idNumberTicket;
        public String gender;
        public String birthDate;
        public String effectTime;
        public String invalidTime;
        public String nationality;
        public String nameTicket;
        public String maritalstatus;
        public String unifiedNo;
        public String religion;
        /**
         * The KYC decision compares kycStatus, ignoring case, against KYC_FINISH and NON_KYC.
         */
        public String kycStatus;
        public String nextStep;

    }
}
