/*
 * Immutable snapshot that pairs a member id with an account activity status and that member's
 * account list, built only through create. The list reference is stored as passed, so later
 * changes made by the caller show through the final field. toString prints all three values for
 * logging.
 */
package com.evdatro.android.hundun.dto;

import java.util.List;

public final class MemberAccountInfo {
    private MemberAccountInfo(String memberId, AccountActivityStatus activityStatus, List<AccountInfo> accounts) {
        this.memberId = memberId;
        this.activityStatus = activityStatus;
        this.accounts = accounts;
    }

    public static MemberAccountInfo create(String memberId,
                                           AccountActivityStatus activityStatus,
                                           List<AccountInfo> accounts) {
        return new MemberAccountInfo(memberId, activityStatus, accounts);
    }

    public final String memberId;
    public final AccountActivityStatus activityStatus;
    public final List<AccountInfo> accounts;

    @Override
    public String toString() {
        return "MemberAccountInfo{" +
                "memberId='" + memberId + '\'' +
                ", activityStatus=" + activityStatus +
                ", accounts=" + accounts +
                '}';
    }
}
