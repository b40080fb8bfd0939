/*
 * Loads the KYC center screen: queryVerifyInfo fetches the verification status, and queryNotice
 * fetches the message list for "KYC". Each wraps its request between startLoading and
 * finishLoading on the view, and delivery goes through UIExecutor after the call runs in a
 * BackendExecutor task.
 */
package com.evdatro.android.kyc.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.kyc.ProfileCenterResp;
import com.evdatro.android.hundun.dto.kyc.QueryMessageListResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class KycCenterPresent {
    public interface View {
        void startLoading();

        void finishLoading();

        void onVerifyInfoQueried(ProfileCenterResp profileCenterResp);

        void onNoticePulled(QueryMessageListResp kycNoticeResponse);

        void showBizError(HundunError error);

        void showBizError(ModelError error);
    }

    private View view;

    public KycCenterPresent(View view) {
        this.view = view;
    }

    public void queryVerifyInfo() {
        // startLoading is posted through UIExecutor rather than called directly, unlike most
        // sibling presenters.
        UIExecutor.submit(() -> view.startLoading());
        BackendExecutor.submit(() -> {
            ApiResult<ProfileCenterResp> result = HundunSDK.kycApi.queryVerifyStatus();
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.finishLoading();
                    result.onSuccess(value -> view.onVerifyInfoQueried(value));
                    result.onError(error -> view.showBizError(error));
                }
            });

        });
    }

    public void queryNotice() {
        UIExecutor.submit(() -> view.startLoading());
        BackendExecutor.submit(() -> {
            ApiResult<QueryMessageListResp> result = HundunSDK.kycApi.queryMessageList("KYC");
            // finishLoading is submitted as its own task before the result tasks, with no view
            // null check, so it is queued ahead of onNoticePulled or showBizError.
            UIExecutor.submit(() -> view.finishLoading());
            result.rightValue().foreach(kycNoticeResponse -> {
                UIExecutor.submit(() -> view.onNoticePulled(kycNoticeResponse));
            });

            // The left and right branches each post a separate UI task, both submitted after
            // finishLoading.
            result.leftValue().foreach(modelError -> {
                UIExecutor.submit(() -> view.showBizError(modelError));
            });

        });
    }
}
