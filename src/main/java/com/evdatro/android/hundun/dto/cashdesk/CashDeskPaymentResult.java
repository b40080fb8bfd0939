/*
 * Serializable result holding success detail and failure error in two separate fields, either of
 * which may be null.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;

public class CashDeskPaymentResult implements Serializable {
    public CashDeskPaymentDetailResult successInfo;
    public CashDeskError failedInfo;
}
