/*
 * Activates the account behind svaApi on a background thread and reports the outcome to the view
 * on the UI executor. Every view access is guarded by a null check.
 */
package com.evdatro.android.payment.wallet.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.sva.SvaActiveResp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class WalletCardStatusViewPresenter {
    private final View view;

    public WalletCardStatusViewPresenter(View view) {
        this.view = view;
    }

    /**
     * Here finishLoading runs first, inside the same UI task, and only then the success or failure
     * callback, which gets the raw HundunError rather than a message string.
     */
    public void activeSva() {
        if (this.view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(() -> {
            ApiResult<SvaActiveResp> result = HundunSDK.svaApi.svaActive();
            UIExecutor.submit(() -> {
                if (this.view != null) {
                    this.view.finishLoading();
                    result.onSuccess(value -> view.activeSvaSuccess(value));
                    result.onError(error -> view.activeSvaFailed(error));
                }
            });
        });

    }

    public interface View {
        void startLoading();

        void finishLoading();

        void activeSvaSuccess(SvaActiveResp resp);

        void activeSvaFailed(HundunError hundunError);
    }
}
