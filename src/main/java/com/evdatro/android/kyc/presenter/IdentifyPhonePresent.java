/*
 * Drives the phone-verification screens: each public method shows the view's processing dialog,
 * runs one kycApi call inside a task given to BackendExecutor, and posts the outcome through
 * UIExecutor, where the dialog is dismissed before the matching success or fail callback. The
 * three calls are independent and share only the view reference. Nothing here blocks a second call
 * while one is pending, so each call shows its own dialog and dismisses it once.
 */
package com.evdatro.android.kyc.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.kyc.QueryUserMobileResp;
import com.evdatro.android.hundun.dto.kyc.SmsSendResp;
import com.evdatro.android.hundun.dto.kyc.SmsVerifyReq;
import com.evdatro.android.hundun.dto.kyc.SmsVerifyResp;
import com.evdatro.android.kyc.domain.value.SmsCodeType;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class IdentifyPhonePresent {

    /**
     * Callbacks the presenter drives. For every request, showProcessingDialog is paired with one
     * dismissProcessingDialog, followed by that request's success or fail method.
     */
    public interface View {
        void showProcessingDialog();

        void dismissProcessingDialog();

        void onQueryUserMobileSuccess(QueryUserMobileResp queryUserMobileResp);

        void onQueryUserMobileFail(HundunError error);

        void onSmsSendSuccess(SmsSendResp smsSendResp);

        void onSmsSendFail(HundunError error);

        void onSmsVerifySuccess(SmsVerifyResp smsVerifyResp);

        void onSmsVerifyFail(HundunError error);
    }

    /**
     * Set once in the constructor and read both before submission and inside the posted tasks.
     */
    private View view;

    public IdentifyPhonePresent(View view) {
        this.view = view;
    }

    public void queryUserMobile() {
        view.showProcessingDialog();
        // The API call runs inside the submitted task, so queryUserMobile returns at once and the
        // response arrives later through UIExecutor.
        BackendExecutor.submit(() -> {
            ApiResult<QueryUserMobileResp> result = HundunSDK.kycApi.queryUserMobile();

            // A right value is the response and goes to the success callback, while a left value
            // is the HundunError and goes to the fail callback; each branch posts its own UI task.
            result.rightValue().foreach(queryUserMobileResp -> {
                UIExecutor.submit(() -> {
                    view.dismissProcessingDialog();
                    view.onQueryUserMobileSuccess(queryUserMobileResp);
                });
            });

            result.leftValue().foreach(error -> {
                UIExecutor.submit(() -> {
                    view.dismissProcessingDialog();
                    view.onQueryUserMobileFail(error);
                });
            });

        });
    }



    public void smsSend(SmsCodeType type) {
        view.showProcessingDialog();
        BackendExecutor.submit(() -> {
            // The SmsCodeType is sent as its getType() value, not as the enum itself.
            ApiResult<SmsSendResp> result = HundunSDK.kycApi.smsSend(type.getType());
            result.rightValue().foreach(smsSendResp -> {
                UIExecutor.submit(() -> {
                    view.dismissProcessingDialog();
                    view.onSmsSendSuccess(smsSendResp);
                });
            });

            result.leftValue().foreach(error -> {
                UIExecutor.submit(() -> {
                    view.dismissProcessingDialog();
                    view.onSmsSendFail(error);
                });
            });
        });
    }

    public void smsVerify(String pinCode, String otpTicket, String token) {
        view.showProcessingDialog();
        BackendExecutor.submit(() -> {
            // The request is built inside the task from the three arguments, with the PIN as code,
            // the OTP ticket as ticket and the token unchanged.
            SmsVerifyReq smsVerifyReq = new SmsVerifyReq();
            smsVerifyReq.code = pinCode;
            smsVerifyReq.ticket = otpTicket;
            smsVerifyReq.token = token;
            ApiResult<SmsVerifyResp> result = HundunSDK.kycApi.smsVerify(smsVerifyReq);

            // Unlike the other two methods, one UI task handles both outcomes through onSuccess
            // and onError after dismissing the dialog, and it skips everything when view is null.
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.dismissProcessingDialog();
                    result.onSuccess(value -> view.onSmsVerifySuccess(value));
                    result.onError(error -> view.onSmsVerifyFail(error));
                }
            });

        });
    }
}
