/*
 * Serializable passport details nested in ProfileCenterResp, PassportInitResp and
 * PassportVerifyResp. isExpired is a primitive boolean, so it is false when unset.
 */
package com.evdatro.android.kyc.domain.entity.resp;

import java.io.Serializable;

public class PassportInfo implements Serializable {
    public String passportNo;
    public String passportName;
    public String passportNameTicket;
    public String passportGender;
    public String passportBirthDate;
    public String passportNationality;
    public String passportType;
    public String passportStatus;
    public String passportExpiryDate;
    public String passportAddress;
    public boolean isExpired;
}
