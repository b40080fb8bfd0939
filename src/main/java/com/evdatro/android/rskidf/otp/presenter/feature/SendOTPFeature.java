/*
 * Loads the user's masked mobile number and requests an OTP, each time calling the service on the
 * backend executor and reporting back to the view on the UI executor. A successful send stores the
 * returned ticket in the state, which verification needs.
 */
package com.evdatro.android.rskidf.otp.presenter.feature;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.rskidf.otp.domain.value.OTPTicket;
import com.evdatro.android.rskidf.otp.domain.value.UserMobile;
import com.evdatro.android.unbreakable.Result;

public interface SendOTPFeature extends FeatureSupport {
    default void queryUserMobile() {
        // Called directly on the caller's thread, unlike beginSendOTP, which is posted to the UI
        // executor.
        view().beginInitView();
        BackendExecutor.submit(() -> {
            Result<ModelError, UserMobile> result = model().queryUserMobile();
            UIExecutor.submit(() -> {
                result.rightValue().foreach(userMobile -> {
                    view().setCurrentUserMaskedPhoneNumber(userMobile.value);
                });
                // Runs whether or not the query succeeded; a failure only skips setting the
                // number.
                view().finishInitView();
            });
        });
    }

    default void sendOTP() {
        UIExecutor.submit(() -> {
            view().beginSendOTP();
        });
        BackendExecutor.submit(() -> {
            Result<ModelError, OTPTicket> result = model().sendOTP(otpState().identifyTicket);
            UIExecutor.submit(() -> {
                view().finishSendOTP();
                result.rightValue().foreach(otpTicket -> {
                    view().successSendOTP();
                    updateOTPTicket(otpTicket);
                });
                result.leftValue().foreach(modelError -> view().showBizError(modelError));
            });
        });
    }
}
