/*
 * Queries the activation result through svaApi, either for the current user or for a given
 * referralMid, and reports both through the same two view callbacks. Neither method touches a
 * loading indicator. Each runs its call through BackendExecutor and posts the outcome through
 * UIExecutor.
 */
package com.evdatro.android.kyc.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.sva.QueryActiveResultResp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class KycResultPresenter {
    public interface View {
        void queryActiveResultSuccess(QueryActiveResultResp resp);

        void queryActiveResultFailed(HundunError error);
    }

    /**
     * Final and never null-checked; it is bound through method references inside each UI task.
     */
    private final View view;

    public KycResultPresenter(View view) {
        this.view = view;
    }

    public void queryActiveResult() {
        BackendExecutor.submit(() -> {
            ApiResult<QueryActiveResultResp> result = HundunSDK.svaApi.queryActiveResult();
            UIExecutor.submit(() -> {
                result.onSuccess(view::queryActiveResultSuccess);
                result.onError(view::queryActiveResultFailed);
            });
        });
    }

    /**
     * The view cannot tell which query produced a result, since both queries share
     * queryActiveResultSuccess and queryActiveResultFailed.
     */
    public void queryReferrerKycResult(String referralMid) {
        BackendExecutor.submit(() -> {
            ApiResult<QueryActiveResultResp> result = HundunSDK.svaApi.queryReferrerKycResult(referralMid);
            UIExecutor.submit(() -> {
                result.onSuccess(view::queryActiveResultSuccess);
                result.onError(view::queryActiveResultFailed);
            });
        });
    }
}
