/*
 * Totals for repaying by amount: the total minimum repayment and the total consumed.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.io.Serializable;

public class PayLaterRepayByAmount  implements Serializable {
    public PayLaterRepayAmount totalMinRepayAmount;
    public PayLaterConsumedAmount totalConsumedAmount;
}
