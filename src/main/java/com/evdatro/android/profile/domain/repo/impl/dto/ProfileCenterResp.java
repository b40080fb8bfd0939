/*
 * Groups a member id with its passport record and its identity-card record into one serializable
 * response.
 */
package com.evdatro.android.profile.domain.repo.impl.dto;

import java.io.Serializable;

public class ProfileCenterResp implements Serializable {
    public String memberId;
    public PassportInfo passportInfo;
    public EIDInfo kycInfo;

}
