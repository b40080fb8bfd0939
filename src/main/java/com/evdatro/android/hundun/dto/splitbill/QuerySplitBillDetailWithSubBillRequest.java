/*
 * Query keyed by billNo. subBillNo is optional and stays null unless it is set after construction.
 */
package com.evdatro.android.hundun.dto.splitbill;

import java.io.Serializable;

public class QuerySplitBillDetailWithSubBillRequest implements Serializable {
    public String billNo;
    public String subBillNo;

    public QuerySplitBillDetailWithSubBillRequest(String billNo) {
        this.billNo = billNo;
    }
}
