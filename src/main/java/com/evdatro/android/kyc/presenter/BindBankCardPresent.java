/*
 * Fetches the payment card list and the status info for a view. Each query runs a blocking SDK
 * call inside a BackendExecutor task, then passes the resulting ApiResult to a UIExecutor task.
 * That task routes either the response or the HundunError to the matching View callback. Neither
 * method here calls showProcessingDialog or dismissProcessingDialog, so any loading indicator is
 * left to the view.
 */
package com.evdatro.android.kyc.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.kyc.KycQueryPaymentCardListResp;
import com.evdatro.android.hundun.dto.sva.StatusInfoResp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class BindBankCardPresent {
    private View view;

    public BindBankCardPresent(View view) {
        this.view = view;
    }

    public void kycQueryPaymentCardList() {
        BackendExecutor.submit(() -> {
            ApiResult<KycQueryPaymentCardListResp> apiResult = HundunSDK.kycApi.kycQueryPaymentCardList();
            UIExecutor.submit(() -> {
                // The view is checked again here because this task runs after the request returns;
                // with a null view the result is dropped.
                if (view != null) {
                    // Both handlers are registered, and the one that runs depends on whether
                    // apiResult holds a response or a HundunError.
                    apiResult.onSuccess(__ -> view.kycQueryPaymentCardListSuccess(__));
                    apiResult.onError(__ -> view.kycQueryPaymentCardListFailed(__));
                }
            });
        });
    }

    public void queryStatusInfo() {
        BackendExecutor.submit(() -> {
            ApiResult<StatusInfoResp> apiResult = HundunSDK.svaApi.queryStatusInfo();
            UIExecutor.submit(() -> {
                if (view != null) {
                    apiResult.onSuccess(__ -> view.queryStatusInfoSuccess(__));
                    apiResult.onError(__ -> view.queryStatusInfoFailed(__));
                }
            });
        });
    }

    public interface View {
        void showProcessingDialog();

        void dismissProcessingDialog();

        void kycQueryPaymentCardListSuccess(KycQueryPaymentCardListResp resp);

        void kycQueryPaymentCardListFailed(HundunError error);

        void queryStatusInfoSuccess(StatusInfoResp resp);

        void queryStatusInfoFailed(HundunError error);

    }
}
