/*
 * Plain holder for one deduct channel's details, kept as public final fields that the constructor
 * sets once.
 */
package com.evdatro.android.cashdesk.domain.value;

public class GlobalDeductChannelInfo {
    public final Integer channelId;
    public final String iconUrl;
    public final String memberId;
    public final String payChannel;
    public final String channelName;
    public final String channelDesc;
    public final String accountNo;
    public final String channelInfoJson;
    public final String accountType;

    /**
     * Values are stored as given with no null checks, so any field may be null; the arguments
     * follow field order, with accountType last.
     */
    public GlobalDeductChannelInfo(Integer channelId, String iconUrl, String memberId, String payChannel, String channelName, String channelDesc, String accountNo, String channelInfoJson, String accountType) {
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
