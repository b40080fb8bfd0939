/*
 * Immutable record of one deduct channel: every field is final and set once by the constructor,
 * with no null checks or defaults.
 */
package com.evdatro.android.paycode.domain.value;

public class DeductChannelInfo {

    public final Integer channelId;
    public final String memberId;
    public final String payChannel;
    public final String channelName;
    public final String channelDesc;
    public final String accountType;
    public final String accountNo;
    public final String channelInfoJson;
    public final String iconUrl;

    /**
     * Parameter order differs from field order: iconUrl comes second, and accountType comes last
     * after accountNo and channelInfoJson, so callers passing arguments by position must follow
     * this list, not the field declarations.
     */
    public DeductChannelInfo(
            Integer channelId,
            String iconUrl,
            String memberId,
            String payChannel,
            String channelName,
            String channelDesc,
            String accountNo,
            String channelInfoJson,
            String accountType) {
        this.channelId = channelId;
        this.iconUrl = iconUrl;
        this.memberId = memberId;
        this.payChannel = payChannel;
        this.channelName = channelName;
        this.channelDesc = channelDesc;
        this.accountNo = accountNo;
        this.channelInfoJson = channelInfoJson;
        this.accountType = accountType;
    }
}
