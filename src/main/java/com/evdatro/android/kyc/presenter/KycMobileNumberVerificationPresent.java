/*
 * Backs the mobile-number verification step of referrer KYC. It looks up the referrer code, sends
 * an SMS through OauthLoginApi rather than kycApi, and starts referrer KYC with a prepared
 * request. Each method calls startLoading when a view is set and runs its request through
 * BackendExecutor. It then reports through a UIExecutor task that calls finishLoading and then a
 * success method or showHundunError.
 */
package com.evdatro.android.kyc.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.api.OauthLoginApi;
import com.evdatro.android.hundun.dto.kyc.KycCommonResult;
import com.evdatro.android.hundun.dto.kyc.KycStartReferrerKycReq;
import com.evdatro.android.hundun.dto.member.OtpTicket;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

public class KycMobileNumberVerificationPresent {

    public interface View {

        void startLoading();

        void finishLoading();

        void queryReferrerCodeSuccess(KycCommonResult commonResult);

        /**
         * 发送短信
         */
        void sendSmsSuccess(String mobile, String token, String ticket);

        void showHundunError(HundunError error);

        void startReferrerKycSuccess(KycCommonResult kycCommonResult);
    }

    private View view;

    public KycMobileNumberVerificationPresent(View view) {
        this.view = view;
    }

    public void queryReferrerCode() {
        if (view != null) {
            view.startLoading();
        }

        BackendExecutor.submit(() -> {
            ApiResult<KycCommonResult> result = HundunSDK.kycApi.queryReferrerCode();

            // The null check covers finishLoading alone, and the two result callbacks run outside
            // it.
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.finishLoading();
                }
                result.onSuccess(value -> view.queryReferrerCodeSuccess(value));
                result.onError(error -> view.showHundunError(error));
            });

        });
    }

    public void sendSms(String mobilePhone, String token) {
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(() -> {
            ApiResult<OtpTicket> result = OauthLoginApi.inst.sendSms(mobilePhone, token);
            // Here the null check runs in the backend task before posting, so when there is no
            // view nothing is submitted to UIExecutor.
            if (view != null) {
                UIExecutor.submit(() -> {
                    view.finishLoading();
                    // On success, the mobile and token from the call are echoed back together with
                    // the ticket from the OtpTicket response.
                    result.onSuccess(value -> view.sendSmsSuccess(mobilePhone, token, value.ticket));
                    result.onError(error -> view.showHundunError(error));
                });
            }
        });
    }

    /**
     * The request is passed to startReferrerKyc unchanged, and none of its fields are read here.
     */
    public void startReferrerKyc(KycStartReferrerKycReq kycReq) {
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(() -> {
            ApiResult<KycCommonResult> result = HundunSDK.kycApi.startReferrerKyc(kycReq);
            if (view != null) {
                UIExecutor.submit(() -> {
                    view.finishLoading();
                    result.onSuccess(value -> view.startReferrerKycSuccess(value));
                    result.onError(error -> view.showHundunError(error));
                });
            }
        });
    }
}
