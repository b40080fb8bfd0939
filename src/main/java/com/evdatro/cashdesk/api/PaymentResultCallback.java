/*
 * Callback given to startCashdesk: gotoPaymentResultView gets a Context and a PayResultWrap, and
 * onCancel takes nothing.
 */
package com.evdatro.cashdesk.api;

import android.content.Context;

public interface PaymentResultCallback {
    public abstract void gotoPaymentResultView(Context act, PayResultWrap result );
    public abstract void onCancel();
}
