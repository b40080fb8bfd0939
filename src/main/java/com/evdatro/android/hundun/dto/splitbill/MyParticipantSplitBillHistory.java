/*
 * Page of MyParticipantSplitBillItem entries plus an int total, extending the shared PageData
 * type.
 */
package com.evdatro.android.hundun.dto.splitbill;

import com.evdatro.android.hundun.dto.PageData;

import java.util.List;

public class MyParticipantSplitBillHistory extends PageData {
    public int total;
    public List<MyParticipantSplitBillItem> dataList;
}
