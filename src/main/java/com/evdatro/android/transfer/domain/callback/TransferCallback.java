/*
 * Listener a transfer flow reports to: success, rejection and refund carry a TransferResult,
 * failure carries a ModelError, and two methods report the page finishing or going back.
 */
package com.evdatro.android.transfer.domain.callback;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.transfer.domain.value.TransferResult;

public interface TransferCallback {
    void onTransferSuccess(TransferResult transferResult);

    void onTransferFailure(ModelError error);

    void onTransferRejected(TransferResult transferResult);

    void onTransferRefund(TransferResult transferResult);

    void onTransferPageFinish();

    void onTransferPageBack();
}
