package com.evdatro.android.fullsdk.domain.value;

/**
 * A group of the host app (a Mini Group): its id and how many members it has.
 */
public final class HostAppGroup {
    public final GroupID groupId;
    public final int memberCount;

    public HostAppGroup(GroupID groupId, int memberCount) {
        this.groupId = groupId;
        this.memberCount = memberCount;
    }
}
