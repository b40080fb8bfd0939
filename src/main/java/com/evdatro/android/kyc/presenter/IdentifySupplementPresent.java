/*
 * Starts the supplementary-information step with one of two kycApi calls: fillUpInit, or
 * supplyEidInit with a referral value. Both report through the same onSupplementInit callbacks.
 * Each call shows the processing dialog and runs the request through BackendExecutor. A UIExecutor
 * task then dismisses the dialog before the result callback.
 */
package com.evdatro.android.kyc.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.kyc.SubmitResp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

// 补充信息
public class IdentifySupplementPresent {

    public interface View {
        void showProcessingDialog();

        void dismissProcessingDialog();

        void onSupplementInitSuccess(SubmitResp submitResp);

        void onSupplementInitFail(HundunError error);
    }

    private View view;

    public IdentifySupplementPresent(View view) {
        this.view = view;
    }

    public void fillUpInit() {
        view.showProcessingDialog();
        BackendExecutor.submit(() -> {
            ApiResult<SubmitResp> result = HundunSDK.kycApi.fillUpInit();
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.dismissProcessingDialog();
                    result.onSuccess(value -> view.onSupplementInitSuccess(value));
                    result.onError(error -> view.onSupplementInitFail(error));
                }
            });

        });
    }

    /**
     * The referral string goes to supplyEidInit unchanged, and the view cannot tell this result
     * from fillUpInit's because both use the same callbacks.
     */
    public void supplyEidInit(String referral) {
        view.showProcessingDialog();
        BackendExecutor.submit(() -> {
            ApiResult<SubmitResp> result = HundunSDK.kycApi.supplyEidInit(referral);
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.dismissProcessingDialog();
                    result.onSuccess(value -> view.onSupplementInitSuccess(value));
                    result.onError(error -> view.onSupplementInitFail(error));
                }
            });

        });
    }

    /**
     * This only dismisses the dialog; submitted requests are not cancelled, so a later result
     * still reaches the view and dismisses again.
     */
    public void onDestroy() {
        view.dismissProcessingDialog();
    }
}
