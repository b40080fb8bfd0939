/*
 * Serializable pairing of a member ID with its EIDInfo and PassportInfo records.
 */
package com.evdatro.android.payment.wallet.domain.repo.impl.dto;

import java.io.Serializable;

public class ProfileCenterResp implements Serializable {

    public String memberId;
    public EIDInfo kycInfo;
    public PassportInfo passportInfo;
}
