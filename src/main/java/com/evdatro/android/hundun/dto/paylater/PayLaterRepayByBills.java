/*
 * A bill count alongside the list of bills; the count is carried separately and not derived from
 * the list here.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.io.Serializable;
import java.util.List;

public class PayLaterRepayByBills  implements Serializable {
    public int billCount;
    public List<PayLaterRepayBill> bills;
}
