// Stand-in for the Samsung Pay partner SDK (no served package): only the members the payment
// module calls. There is no Samsung Pay on these machines: the status is always "not supported"
// and every payment fails, as on a device without it.
package com.samsung.android.sdk.samsungpay.v2.payment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.payment.sheet.CustomSheet;

public class PaymentManager extends SpaySdk {
    public static final int ERROR_NOT_SUPPORTED = -101;

    public interface CustomSheetTransactionInfoListener {
        void onCardInfoUpdated(CardInfo cardInfo, CustomSheet customSheet);

        void onSuccess(CustomSheetPaymentInfo response, String paymentCredential, Bundle extraPaymentData);

        void onFailure(int errorCode, Bundle errorData);
    }

    private final Context context;
    private final PartnerInfo partnerInfo;

    public PaymentManager(Context context, PartnerInfo partnerInfo) {
        this.context = context;
        this.partnerInfo = partnerInfo;
    }

    /**
     * No payment sheet can open here: the payment fails (on the main thread).
     */
    public void startInAppPayWithCustomSheet(CustomSheetPaymentInfo info, CustomSheetTransactionInfoListener listener) {
        Bundle errorData = new Bundle();
        errorData.putString("errorReasonMessage", "Samsung Pay is not supported on this device");
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(ERROR_NOT_SUPPORTED, errorData));
    }

    public void updateSheet(CustomSheet sheet) {
        throw new IllegalStateException("No payment sheet is open");
    }
}
