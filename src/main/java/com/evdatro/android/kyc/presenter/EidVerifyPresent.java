/*
 * Queries the user's limit for the view. startLoading runs on the calling thread and the SDK
 * request runs in a BackendExecutor task. A UIExecutor task then calls finishLoading, followed by
 * the success or failure callback.
 */
package com.evdatro.android.kyc.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.kyc.KycQueryUserLimitResp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class EidVerifyPresent {
    private View view;

    public EidVerifyPresent(View view) {
        this.view = view;
    }

    public interface View {
        void startLoading();

        void finishLoading();

        void queryUserLimitSuccess(KycQueryUserLimitResp resp);

        void queryUserLimitFailed(HundunError error);
    }

    public void queryUserLimit(){
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(() -> {
            ApiResult<KycQueryUserLimitResp> apiResult = HundunSDK.kycApi.kycQueryUserLimit();
            UIExecutor.submit(()->{
                // Re-checked because this runs later on UIExecutor; a null view skips
                // finishLoading and both result callbacks.
                if (view != null) {
                    view.finishLoading();
                    apiResult.onSuccess(__ -> view.queryUserLimitSuccess(__));
                    apiResult.onError(__ -> view.queryUserLimitFailed(__));
                }
            });
        });
    }
}
