/*
 * Serializable wrapper for the list of recent transfer recipients.
 */
package com.evdatro.android.hundun.dto.transfer;

import java.io.Serializable;
import java.util.List;

public class TransferRecentSendInfos implements Serializable {
    public List<TransferRecentItem> recentSendList;
}
