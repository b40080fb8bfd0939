/*
 * Serializable prepare-pay request: a CashDeskPaymentType plus a fund-out flag.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;

public class CashDeskPreparePayArgs implements Serializable {
    public CashDeskPaymentType paymentType;
    public boolean isFundOut;
}
