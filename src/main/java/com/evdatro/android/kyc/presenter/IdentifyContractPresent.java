/*
 * Handles contract steps for a view. identityContract posts a ContractRequest carrying the token,
 * and siginProtocol sends the token together with an agree value. Both show the processing dialog
 * first, run the kycApi call in a BackendExecutor task, and dismiss the dialog on UIExecutor
 * before reporting. Failures from either call go to onIdentityContractFail.
 */
package com.evdatro.android.kyc.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.kyc.ContractRequest;
import com.evdatro.android.hundun.dto.kyc.NextStepResp;
import com.evdatro.android.hundun.dto.kyc.SignProtocolResp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class IdentifyContractPresent {
    private View view;

    public IdentifyContractPresent(View view) {
        this.view = view;
    }

    public interface View {
        void showProcessingDialog();  //显示LoadingDialog

        void dismissProcessingDialog();  //取消LoadingDialog

        void onIdentityContractSuccess(NextStepResp resp);

        void onIdentityContractFail(HundunError error);

        void onPassportSign(SignProtocolResp resp);   // 签名成功返回
    }

    /**
     * Dismisses the processing dialog at teardown in case a request has not finished.
     */
    public void onDestroy() {
        view.dismissProcessingDialog();
    }

    public void identityContract(String token) {
        view.showProcessingDialog();
        BackendExecutor.submit(() -> {
            // The request object is built inside the background task, and only its token field is
            // set.
            ContractRequest r = new ContractRequest();
            r.token = token;
            ApiResult<NextStepResp> apiResult = HundunSDK.kycApi.identityContract(r);
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.dismissProcessingDialog();
                    apiResult.onSuccess(__ -> view.onIdentityContractSuccess(__));
                    apiResult.onError(__ -> view.onIdentityContractFail(__));
                }
            });
        });
    }

    public void siginProtocol(String token, String agree) {
        view.showProcessingDialog();
        BackendExecutor.submit(() -> {
            ApiResult<SignProtocolResp> apiResult = HundunSDK.kycApi.signProtocol(token, agree);
            // The SignProtocolResp goes to onPassportSign rather than onIdentityContractSuccess,
            // and each outcome posts its own UI task that dismisses the dialog first.
            apiResult.rightValue().foreach(nextStep ->
                    UIExecutor.submit(() -> {
                        view.dismissProcessingDialog();
                        view.onPassportSign(nextStep);
                    })
            );
            apiResult.leftValue().foreach(error -> UIExecutor.submit(() -> {
                view.dismissProcessingDialog();
                view.onIdentityContractFail(error);
            }));
        });
    }
}
