/*
 * Serializable wrapper holding the single CashDeskPaymentMethod used for loyalty-point payment.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;

//loyaltyPoint
public class CashDeskGpPart implements Serializable {
    public CashDeskPaymentMethod paymentMethod;
}
