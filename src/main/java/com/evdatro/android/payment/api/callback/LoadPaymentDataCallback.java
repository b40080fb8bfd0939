package com.evdatro.android.payment.api.callback;

import com.evdatro.android.payment.api.value.CardDetails;
import com.evdatro.android.payment.api.value.PaymentToken;

/**
 * Loading payment data callback based on gateway or merchant public key
 */
public interface LoadPaymentDataCallback {
    /**
     * Success path: the token and the card details arrive together in one call.
     */
    void onLoadPaymentDataSuccess(PaymentToken token, CardDetails carInfo);

    /**
     * Loading payment data failed
     *
     * @param error the failure cause
     */
    void onLoadPaymentDataFail(Exception error);
}
