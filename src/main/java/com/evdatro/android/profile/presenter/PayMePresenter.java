/*
 * Fetches the member's masked mobile number and KYC verification status in the background and
 * hands them to a View. Each query calls a HundunSDK API on BackendExecutor, then on UIExecutor
 * passes a success value straight through and turns an error into text with show() for the
 * matching failed callback. The two queries are independent and share only the view field.
 */
package com.evdatro.android.profile.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.kyc.ProfileCenterResp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class PayMePresenter {

    /**
     * Not final, and every callback re-checks it for null on the UI side, so with a null View the
     * results are dropped instead of throwing.
     */
    private View view;

    public PayMePresenter(View view) {
        this.view = view;
    }

    public void queryUserMobileNum() {
        BackendExecutor.submit(() -> {
            ApiResult<String> result = HundunSDK.memberAccountApi.queryMemberMaskedMobile();
            UIExecutor.submit(() -> {
                result.rightValue().foreach(__ -> {
                    if (view != null) {
                        view.queryUserMobileNumSuccess(__);
                    }
                });
                result.leftValue().foreach(__ -> {
                    if (view != null) {
                        // Only the string from show() reaches the View, so the failed callbacks
                        // never see the error object itself.
                        view.queryUserMobileNumFailed(__.show());
                    }
                });
            });
        });
    }

    public void queryKycVerifyStatus() {
        BackendExecutor.submit(() -> {
            ApiResult<ProfileCenterResp> result = HundunSDK.kycApi.queryVerifyStatus();
            UIExecutor.submit(() -> {
                result.rightValue().foreach(__ -> {
                    if (view != null) {
                        view.queryKycVerifyStatusSuccess(__);
                    }
                });
                result.leftValue().foreach(__ -> {
                    if (view != null) {
                        // Same pattern as the mobile query: the ProfileCenterResp goes through
                        // unchanged on success, and an error is reduced to its show() text.
                        view.queryKycVerifyStatusFailed(__.show());
                    }
                });
            });
        });
    }

    public interface View {
        void queryUserMobileNumSuccess(String mobileNum);

        void queryUserMobileNumFailed(String msg);

        void queryKycVerifyStatusSuccess(ProfileCenterResp resp);

        void queryKycVerifyStatusFailed(String msg);
    }
}
