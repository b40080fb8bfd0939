/*
 * A serializable holder of passport fields, all raw strings including the dates and the status.
 * ProfileCenterResp nests it beside the identity-card record.
 */
package com.evdatro.android.profile.domain.repo.impl.dto;

import java.io.Serializable;

public class PassportInfo implements Serializable {
    public String passportNo;
    public String passportName;
    public String passportType;
    public String passportGender;
    public String passportExpiryDate;
    public String passportBirthDate;
    public String passportNationality;
    public String passportStatus;
    public String passportAddress;
}
