/*
 * Serializable bill record: an id, a date interval, the month, the paid date, the fine and its
 * tips, the bill and repay states, the consumed and paid amounts, and the overdue span. Dates and
 * the month are plain strings, so their format is not enforced here.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.io.Serializable;

public class PayLaterRepayBill  implements Serializable  {
    public String id;
    public PayLaterRepayBillInterval billInterval;
    public String billMonth;
    public String paidDate;
    public PayLaterFineAmount fineAmount;
    public String fineTips;
    public PayLaterRepayBillState billState;
    public PayLaterConsumedAmount consumedAmount;
    public PayLaterRepayAmount paidAmount;
    public PayLaterRepayState repayState;
    public PayLaterRepayOverdue billOverdue;
}
