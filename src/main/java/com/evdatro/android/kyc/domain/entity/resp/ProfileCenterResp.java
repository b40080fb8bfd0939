/*
 * Serializable profile holding a member id plus nested EIDInfo and PassportInfo, both of which are
 * Serializable as well.
 */
package com.evdatro.android.kyc.domain.entity.resp;

import java.io.Serializable;

public class ProfileCenterResp implements Serializable {
    public String memberId;
    public EIDInfo kycInfo;
    public PassportInfo passportInfo;
}
