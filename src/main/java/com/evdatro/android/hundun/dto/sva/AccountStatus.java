/*
 * Two possible account states, used by AcctInfo.accountStatus.
 */
package com.evdatro.android.hundun.dto.sva;

public enum AccountStatus {
    OPEN, INVITE
}
