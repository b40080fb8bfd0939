/*
 * One bill paired with the list of transactions under it.
 */
package com.evdatro.android.hundun.dto.paylater;

import java.util.List;

public class PayLaterRepayBillTransactions {
    public PayLaterRepayBill bill;
    public List<PayLaterTransaction> transactions;
}
