/*
 * Enumerates four tip styles, RECOMMEND through DEFAULT, with no attached data.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

public enum MethodTipStyle {
    RECOMMEND,
    LAST_PAID,
    RECENT,
    DEFAULT
}
