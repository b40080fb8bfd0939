/*
 * Runs two svaApi queries, status info and upgrade check, with the same shape. Each posts
 * startLoading to UIExecutor and makes the SDK call on BackendExecutor. A single later UI task
 * then delivers success or error followed by finishingLoading.
 */
package com.evdatro.android.payment.wallet.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.sva.CheckUpgradeResp;
import com.evdatro.android.hundun.dto.sva.StatusInfoResp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class WalletCardViewPresenter {
    private View view;

    public WalletCardViewPresenter(View view) {
        this.view = view;
    }

    public void queryStatusInfo() {
        // view must be non-null when this is called, because the method reference evaluates it at
        // once; the later null check covers only the result task.
        UIExecutor.submit(view::startLoading);
        BackendExecutor.submit(() -> {
            ApiResult<StatusInfoResp> result = HundunSDK.svaApi.queryStatusInfo();
            UIExecutor.submit(()->{
                if (view != null){
                    result.onSuccess(value -> view.queryStatusInfoSuccess(value));
                    result.onError(error -> view.queryStatusInfoError(error));
                    // Called after the result callbacks in the same task, so the view has its data
                    // or error before loading ends.
                    view.finishingLoading();
                }
            });
        });

    }

    public void checkUpgrade() {
        // Follows the same order as queryStatusInfo, with view needed non-null when called.
        UIExecutor.submit(view::startLoading);
        BackendExecutor.submit(() -> {
            ApiResult<CheckUpgradeResp> result = HundunSDK.svaApi.checkUpgrade();
            UIExecutor.submit(()->{
                if (view != null){
                    result.onSuccess(value -> view.checkUpgradeSuccess(value));
                    result.onError(error -> view.checkUpgradeError(error));
                    view.finishingLoading();
                }
            });
        });
    }

    public interface View {
        void queryStatusInfoSuccess(StatusInfoResp statusInfo);

        void queryStatusInfoError(HundunError error);

        void checkUpgradeSuccess(CheckUpgradeResp resp);

        void checkUpgradeError(HundunError error);

        void startLoading();

        void finishingLoading();
    }
}
