package com.evdatro.android.cashgift.value;

/**
 * The host's chat group a cash gift is sent to or opened in.
 */
public class GroupInfo {
    public final String groupId;
    public final int memberCount;

    private GroupInfo(String groupId, int memberCount) {
        this.groupId = groupId;
        this.memberCount = memberCount;
    }

    public static GroupInfo with(String groupId, int memberCount) {
        return new GroupInfo(groupId, memberCount);
    }
}
