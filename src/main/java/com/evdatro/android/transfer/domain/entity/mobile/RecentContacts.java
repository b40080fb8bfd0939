/*
 * Wraps the recent send list; its items are TransferRecentItem, not RecentContact.
 */
package com.evdatro.android.transfer.domain.entity.mobile;

import com.evdatro.android.transfer.domain.value.TransferRecentItem;

import java.util.List;

public class RecentContacts {
    public List<TransferRecentItem> recentSendList;
}
