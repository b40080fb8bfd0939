/*
 * Serializable profile with member id, a flag, and passport and ID details.
 */
package com.evdatro.android.hundun.dto.kyc;

import java.io.Serializable;

public class ProfileCenterResp implements Serializable {
    public String memberId;
    public boolean retainFlag;
    public PassportInfo passportInfo;
    public EIDInfo kycInfo;
}
