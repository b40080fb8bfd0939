/*
 * Checks a user-entered OTP code against the ticket from the last successful send. The service
 * call runs on the backend executor and its outcome goes to the view on the UI executor; a PASS is
 * also published as a RiskIdentifyEvent, any other result shows the message and remaining retries,
 * and a service error shows a business error.
 */
package com.evdatro.android.rskidf.otp.presenter.feature;

import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.rskidf.common.domain.event.RiskIdentifyEvent;
import com.evdatro.android.rskidf.common.domain.value.RetryTimes;
import com.evdatro.android.rskidf.common.domain.value.Verification;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.otp.domain.value.OTPCode;
import com.evdatro.android.rskidf.otp.domain.value.OTPTicket;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

public interface VerifyFeature extends FeatureSupport {
    default void verify(OTPCode otpCode) {
        // Without a ticket, meaning no send has succeeded yet, the call returns before any view
        // callback, including beginVerify.
        if (otpState().otpTicketOption.isNone()) {
            return;
        }
        UIExecutor.submit(() -> {
            view().beginVerify();
        });
        BackendExecutor.submit(() -> {
            OTPTicket otpTicket = otpState().otpTicketOption.unsafeGet();
            Result<ModelError, Tuple2<Verification, RetryTimes>> result = model().verifyOTP(otpState().identifyTicket, otpTicket, otpCode);
            UIExecutor.submit(() -> {
                result.rightValue().foreach(verificationReleaseCounterTuple2 -> {
                    if (VerifyResult.PASS.equals(verificationReleaseCounterTuple2._1.result()))  {
                        EVBus.getInstance().publish(RiskIdentifyEvent.with(verificationReleaseCounterTuple2._1));
                        view().successVerify();
                        view().closeView();
                    }else {
                        // _2 carries the retry count shown with the message; rejectVerify then
                        // receives the same message text.
                        view().showVerifyMessage(verificationReleaseCounterTuple2._1.message().value,verificationReleaseCounterTuple2._2.value);
                        view().rejectVerify(verificationReleaseCounterTuple2._1.message().value);
                    }
                });
                result.leftValue().foreach(modelError -> {
                    view().showBizError(modelError);
                });
                // Runs last in every branch, so after a PASS it follows closeView.
                view().finishVerify();
            });
        });
    }
}
