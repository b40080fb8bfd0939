/*
 * Serializable record of the latest repayment: its state, its amount and the list of its repayment
 * steps.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.io.Serializable;
import java.util.List;

public class PayLaterLatestRepay implements Serializable {
    public PayLaterLatestRepayState latestRepayState;
    public PayLaterRepayAmount repayAmount;
    public List<PayLaterRepayStep> repaySteps;
}
