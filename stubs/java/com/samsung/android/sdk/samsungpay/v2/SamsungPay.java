// Stand-in for the Samsung Pay partner SDK (no served package): only the members the payment
// module calls. There is no Samsung Pay on these machines: the status is always "not supported"
// and every payment fails, as on a device without it.
package com.samsung.android.sdk.samsungpay.v2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class SamsungPay extends SpaySdk {
    public static final int SPAY_NOT_SUPPORTED = 0;
    public static final int SPAY_NOT_READY = 1;
    public static final int SPAY_READY = 2;

    public static final String EXTRA_ERROR_REASON = "errorReason";
    public static final int ERROR_SPAY_APP_NEED_TO_UPDATE = -357;
    public static final int ERROR_SPAY_SETUP_NOT_COMPLETED = -356;

    private final Context context;
    private final PartnerInfo partnerInfo;

    public SamsungPay(Context context, PartnerInfo partnerInfo) {
        this.context = context;
        this.partnerInfo = partnerInfo;
    }

    /**
     * Answers on the main thread, as the SDK does: Samsung Pay is not supported here.
     */
    public void getSamsungPayStatus(StatusListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(SPAY_NOT_SUPPORTED, new Bundle()));
    }

    public void goToUpdatePage() {
    }

    public void activateSamsungPay() {
    }
}
