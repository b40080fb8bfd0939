/*
 * Submits a passport address edit. The processing dialog is shown on the calling thread, and the
 * SDK call runs in a BackendExecutor task. A UIExecutor task then dismisses the dialog before
 * routing the PassportVerifyResp or the HundunError to the view.
 */
package com.evdatro.android.kyc.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.kyc.EditAddressReq;
import com.evdatro.android.hundun.dto.kyc.PassportVerifyResp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class EditAddressPresenter {
    private final View view;

    public EditAddressPresenter(View view) {
        this.view = view;
    }

    public interface View {
        void showProcessingDialog();

        void dismissProcessingDialog();

        void passportEditAddressSuccess(PassportVerifyResp passportVerifyResp);

        void passportEditAddressFail(HundunError error);
    }

    public void passportEditAddress(EditAddressReq req) {

        // Shown before the background task is queued, so the dialog is up before the request
        // starts.
        if (view != null) {
            view.showProcessingDialog();
        }
        BackendExecutor.submit(() -> {
            ApiResult<PassportVerifyResp> apiResult = HundunSDK.kycApi.passportAddress(req);
            UIExecutor.submit(() -> {
                if (view != null) {
                    // Dismissed ahead of either outcome callback, so the handlers see the dialog
                    // already closed.
                    view.dismissProcessingDialog();
                    apiResult.onSuccess(view::passportEditAddressSuccess);
                    apiResult.onError(view::passportEditAddressFail);
                }
            });
        });
    }
}
