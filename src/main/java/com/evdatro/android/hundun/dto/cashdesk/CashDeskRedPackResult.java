/*
 * Serializable red packet response listing CashDeskRedPackInfo entries for a member.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;
import java.util.List;

public class CashDeskRedPackResult implements Serializable {
    public List<CashDeskRedPackInfo> memberEvent; // 红包活动信息
}
