/*
 * Serializable prepare-pay response whose only field is a CashDeskAuthStatus constant.
 */
package com.evdatro.android.hundun.dto.cashdesk;

import java.io.Serializable;

public class CashDeskPreparePayResult implements Serializable {
    public CashDeskAuthStatus status;
}
