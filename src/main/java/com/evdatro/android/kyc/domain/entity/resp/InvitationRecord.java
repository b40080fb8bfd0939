/*
 * One invitation entry with a long id and createTime, referral details, status, an OpButton and an
 * error message.
 */
package com.evdatro.android.kyc.domain.entity.resp;

public class InvitationRecord {
    public long id;
    public String referralMid;
    public String referralMobile;
    public String inviteStatus;
    public long createTime;
    public OpButton opButton;
    public String errorMsg;
}
