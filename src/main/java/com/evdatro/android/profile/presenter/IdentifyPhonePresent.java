/*
 * Handles SMS verification of a phone: looking up the user's mobile number, sending a code and
 * checking the entered code. Each method runs its ApplicationService call through BackendExecutor
 * and delivers the outcome in a UIExecutor task. smsSend and smsVerify wrap the call in
 * showLoading and finishLoading. Both take a ticket and report a ticket back, so the caller
 * threads tickets between steps. All three methods report errors through onSmsSendFail.
 */
package com.evdatro.android.profile.presenter;

import android.text.TextUtils;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.profile.domain.entity.SmsRequest;
import com.evdatro.android.profile.domain.entity.SmsVerifyRequest;
import com.evdatro.android.profile.domain.repo.impl.dto.SmsVerifyBean;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.profile.domain.value.kyc.PayUserInfoBean;
import com.evdatro.android.profile.domain.value.resetpwd.ModifyInitStep;
import com.evdatro.android.unbreakable.Result;

public class IdentifyPhonePresent {

    private final View view;
    private final ApplicationService model;

    public interface View {

        void showLoading();

        void finishLoading();

        void onQueryUserMobileSuccess(String mobile);

        void onSmsSendFail(ModelError error);

        void onSmsSendSuccess(String ticket);

        void onSmsVerifySuccess(String ticket, boolean isEmail);

    }

    public IdentifyPhonePresent(ApplicationService model, View view) {
        this.view = view;
        this.model = model;
    }

    /**
     * No loading callbacks here; only the mobile field of PayUserInfoBean reaches the view, and a
     * failed lookup is reported through onSmsSendFail like a failed send.
     */
    public void queryUserMobile() {
        BackendExecutor.submit(() -> {
            Result<ModelError, PayUserInfoBean> result = this.model.queryUserMobileNum();
            UIExecutor.submit(() -> {
                result.rightValue().foreach(payUserInfoBean -> {
                    if (view != null) {
                        view.onQueryUserMobileSuccess(payUserInfoBean.mobile);
                    }
                });
                result.leftValue().foreach(e -> {
                    if (view != null) {
                        view.onSmsSendFail(e);
                    }
                });
            });
        });
    }

    public void smsSend(final String type, final String phoneNo,
                        final String ticket, final String token) {
        view.showLoading();
        BackendExecutor.submit(() -> {
            // The request is filled inside the background task from the final parameters, each
            // copied as given.
            SmsRequest req = new SmsRequest();
            req.type = type;
            req.token = token;
            req.phoneNo = phoneNo;
            req.ticket = ticket;
            Result<ModelError, String> result = this.model.smsSend(req);
            UIExecutor.submit(() -> {
                view.finishLoading();
                // The lambda parameter is ticket1 because ticket already names the method
                // parameter; the view receives the ticket returned by the model, not the one
                // passed in.
                result.rightValue().foreach(ticket1 -> {
                    if (view != null) {
                        view.onSmsSendSuccess(ticket1);
                    }
                });
                result.leftValue().foreach(e -> {
                    if (view != null) {
                        view.onSmsSendFail(e);
                    }
                });
            });
        });
    }

    public void smsVerify(final String code, final String ticket, final String token) {
        view.showLoading();
        BackendExecutor.submit(() -> {
            SmsVerifyRequest req = new SmsVerifyRequest();
            req.code = code;
            req.ticket = ticket;
            req.token = token;
            Result<ModelError, SmsVerifyBean> result = this.model.smsVerify(req);
            UIExecutor.submit(() -> {
                // finishLoading runs before either outcome callback, so loading is already cleared
                // when the view reacts.
                view.finishLoading();
                result.rightValue().foreach(smsVerifyBean -> {
                    if (view != null) {
                        // The flag is true when nextStep equals ModifyInitStep.KYC_CERT.value or
                        // is null or empty, since TextUtils.isEmpty covers both; for example a
                        // null nextStep gives true, and any other non-empty value that differs
                        // from KYC_CERT.value gives false.
                        view.onSmsVerifySuccess(smsVerifyBean.ticket
                                ,ModifyInitStep.KYC_CERT.value.equals(smsVerifyBean.nextStep) || TextUtils.isEmpty(smsVerifyBean.nextStep));
                    }
                });
                result.leftValue().foreach(e -> {
                    if (view != null) {
                        // A failed verify uses the same callback as a failed send, so only the
                        // ModelError tells the two apart.
                        view.onSmsSendFail(e);
                    }
                });
            });
        });
    }

}
