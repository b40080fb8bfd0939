/*
 * Callback that receives one yes-or-no answer about whether payment is supported.
 */
package com.evdatro.android.payment.api.callback;

public interface CheckPaymentCallback {
    void onCheckResult(boolean isSupported);
}
