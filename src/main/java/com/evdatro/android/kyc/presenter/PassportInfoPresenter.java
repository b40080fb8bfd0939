/*
 * Confirms passport information by sending an authorization string to kycApi.submitPassportInfo,
 * with the call wrapped between startLoading and finishLoading on the view.
 */
package com.evdatro.android.kyc.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.kyc.PassportVerifyResp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class PassportInfoPresenter {
    public interface View {
        void startLoading();

        void finishLoading();

        void showBizError(HundunError hundunError);

        void onPassportInfoConfirmed(PassportVerifyResp resp);
    }

    private final View view;

    public PassportInfoPresenter(View view) {
        this.view = view;
    }

    public void confirmPassportInfo(String authorization) {
        // startLoading is called directly before the task is submitted, so it runs even when the
        // request later fails.
        view.startLoading();
        BackendExecutor.submit(() -> {
            ApiResult<PassportVerifyResp> result = HundunSDK.kycApi.submitPassportInfo(authorization);
            UIExecutor.submit(() -> {
                // finishLoading comes before the result callback, so the view stops loading before
                // it handles the confirmed info or showBizError.
                if (view != null) {
                    view.finishLoading();
                    result.onSuccess(value -> view.onPassportInfoConfirmed(value));
                    result.onError(error -> view.showBizError(error));
                }
            });
        });
    }
}
