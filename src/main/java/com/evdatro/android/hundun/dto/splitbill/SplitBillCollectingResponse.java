/*
 * Pairs one split bill item with the share methods available for collecting payment.
 */
package com.evdatro.android.hundun.dto.splitbill;

import java.io.Serializable;
import java.util.List;

public class SplitBillCollectingResponse implements Serializable {
    public MyRequestSplitBillItem splitBill;
    public List<BillShareMethod> receiveMethods;
}
