package com.evdatro.android.hundun.dto.kyc;

/**
 * pageNum and pageSize read 0 unless set before sending.
 */
public class KycQueryInvitationRecordReq {
    /**
     * Mobile phone number of the inviter
     */
    public String referralMobile;

    /**
     * Page Number
     */
    public int pageNum;

    /**
     * Page size
     */
    public int pageSize;
}
