/*
 * Runs the OTP steps of the guard flow: fetching the user's mobile, sending an SMS, and verifying
 * an entered code with a ticket. Each step shows loading, makes one blocking GuardApiBridge call
 * on the BackendExecutor, then on the UIExecutor hands the result or HundunError to the View and
 * closes loading. Send and verify both produce an OTPTicket.
 */
package com.evdatro.android.guard.presenter;

import com.evdatro.android.guard.domain.service.ApplicationService;
import com.evdatro.android.guard.domain.value.SMSCode;
import com.evdatro.android.guard.domain.value.Ticket;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.guard.GuardOtpVerifyReq;
import com.evdatro.android.hundun.dto.guard.Mobile;
import com.evdatro.android.hundun.dto.guard.OTPTicket;
import com.evdatro.android.hundun.dto.guard.SmsType;
import com.evdatro.android.hundun.naive.GuardApiBridge;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

import java.util.Objects;

public class VerifyOTPPresenter {

    private ApplicationService model;

    private View view;

    public VerifyOTPPresenter(ApplicationService model, View view) {
        // A null model fails construction immediately with NullPointerException.
        Objects.requireNonNull(model, "VerifyOTPPresenter#model should not be null");
        Objects.requireNonNull(model, "VerifyOTPPresenter#view should not be null");
        this.model = model;
        this.view = view;
    }

    public void queryUserMobile() {
        view.startLoading();
        BackendExecutor.submit(() -> {
            ApiResult<Mobile> apiResult = GuardApiBridge.inst.userMobileQuery();
            UIExecutor.submit(() -> {
                apiResult.onSuccess(mobile -> view.onQueryUserMobileSuccess(mobile));
                // A failed mobile lookup goes to the generic showModelError, while send and verify
                // failures have their own callbacks.
                apiResult.onError(hundunError -> view.showModelError(hundunError));
                view.finishLoading();
            });
        });
    }

    /**
     * The SmsType here is the dto type, passed straight to the bridge without conversion.
     */
    public void sendsSms(SmsType smsType) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            ApiResult<OTPTicket> apiResult = GuardApiBridge.inst.sendSms(smsType);
            UIExecutor.submit(() -> {
                apiResult.onSuccess(otpTicket -> view.onSendSMSSuccess(otpTicket));
                apiResult.onError(hundunError -> view.onSendSMSFail(hundunError));
                view.finishLoading();
            });
        });
    }

    public void smsVerify(SMSCode code, Ticket ticket) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            GuardOtpVerifyReq guardOtpVerifyReq = new GuardOtpVerifyReq();
            guardOtpVerifyReq.code = code.value;
            // Code and ticket travel together in one request, and the reply is a new OTPTicket.
            guardOtpVerifyReq.ticket = ticket.value;
            ApiResult<OTPTicket> apiResult = GuardApiBridge.inst.verifySms(guardOtpVerifyReq);
            UIExecutor.submit(() -> {
                apiResult.onSuccess(otpTicket -> view.onSMSVerifySuccess(otpTicket));
                apiResult.onError(hundunError -> view.onSMSVerifyFail(hundunError));
                // finishLoading follows either callback, closing loading on success and on
                // failure.
                view.finishLoading();
            });
        });
    }

    public interface View {
        void startLoading();

        void finishLoading();

        void showModelError(HundunError error);

        void onQueryUserMobileSuccess(Mobile mobile);

        void onSendSMSSuccess(OTPTicket otpTicket);

        void onSendSMSFail(HundunError error);

        void onSMSVerifySuccess(OTPTicket otpTicket);

        void onSMSVerifyFail(HundunError error);

    }
}
