/*
 * Runs the liveness face check and the agent-submission step of KYC as background calls, and
 * returns each result to a View on the UI executor. Both methods show the processing dialog on the
 * caller's thread and call kycApi inside BackendExecutor. They then dismiss the dialog and route
 * onSuccess or onError to the matching view callback.
 */
package com.evdatro.android.kyc.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.kyc.LiveFaceRequest;
import com.evdatro.android.hundun.dto.kyc.LiveFaceResp;
import com.evdatro.android.hundun.dto.kyc.NextStepResp;
import com.evdatro.android.hundun.dto.kyc.SubmitAgentReq;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public final class VerifyLivenessPresent {
    private View view;

    public VerifyLivenessPresent(View view) {
        this.view = view;
    }

    public interface View {
        void showProcessingDialog();

        void dismissProcessingDialog();

        void onVerifyLiveFaceSuccess(LiveFaceResp result);

        void onVerifyLiveFaceFail(HundunError err);

        void onSubmitAgentSuccess(NextStepResp result);

        void onSubmitAgentFail(HundunError err);
    }

    /**
     * The request is passed unchanged to authLive. The outcome arrives as either
     * onVerifyLiveFaceSuccess or onVerifyLiveFaceFail.
     */
    public void verifyLiveFace(LiveFaceRequest req) {
        view.showProcessingDialog();
        BackendExecutor.submit(() -> {
            ApiResult<LiveFaceResp> result = HundunSDK.kycApi.authLive(req);
            UIExecutor.submit(() -> {
                view.dismissProcessingDialog();
                if (null != view) {
                    result.onSuccess(resp -> {
                        view.onVerifyLiveFaceSuccess(resp);
                    });
                    result.onError(error -> view.onVerifyLiveFaceFail(error));
                }
            });
        });
    }

    /**
     * Only the token is sent, wrapped in a SubmitAgentReq that is built inside the background
     * task. The returned next-step response is passed to onSubmitAgentSuccess.
     */
    public void submitAgent(String token) {
        view.showProcessingDialog();
        BackendExecutor.submit(() -> {
            SubmitAgentReq req = new SubmitAgentReq();
            req.token = token;
            ApiResult<NextStepResp> result = HundunSDK.kycApi.submitAgent(req);
            UIExecutor.submit(() -> {
                if (null != view) {
                    view.dismissProcessingDialog();
                    result.onSuccess(resp -> {
                        view.onSubmitAgentSuccess(resp);
                    });
                    result.onError(error -> view.onSubmitAgentFail(error));
                }
            });
        });
    }

}
