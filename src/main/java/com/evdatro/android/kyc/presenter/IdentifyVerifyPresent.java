/*
 * Runs the identity-verification setup calls kycInit, passportInit and liveDetectConfig. Each
 * shows the processing dialog, calls kycApi through BackendExecutor and, when the view is not
 * null, posts the outcome to it through UIExecutor. liveDetectConfig takes a KycInitResp only to
 * hand it back unchanged in its callbacks, so the view receives that earlier response alongside
 * the config result.
 */
package com.evdatro.android.kyc.presenter;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.kyc.KycInitResp;
import com.evdatro.android.hundun.dto.kyc.LiveDetectConfigResp;
import com.evdatro.android.hundun.dto.kyc.PassportInitResp;
import com.evdatro.android.kyc.domain.value.HostPlatform;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.ralrara.android.core.http.NetException;

/**
 *  验证身份
 */
public class IdentifyVerifyPresent {

    public interface View {
        void showProcessingDialog();

        void dismissProcessingDialog();

        void onKycInitSuccess(KycInitResp kycInitResp);

        void onKycInitFail(HundunError error);

        void onKycInitFail(NetException netError);

        void onPassportInitSuccess(PassportInitResp passportInitResp);

        //活体检测config success， kycInitResp：kycInit获取的数据，原路返回
        void liveDetectConfigSuccess(LiveDetectConfigResp liveDetectConfigResp, KycInitResp kycInitResp);

        //活体检测config failed， kycInitResp：kycInit获取的数据，原路返回
        void liveDetectConfigFailed(HundunError error, KycInitResp kycInitResp);

    }

    /**
     * Assigned only in the constructor, and this is the field that the null checks in the UI tasks
     * test.
     */
    private View view;

    public IdentifyVerifyPresent(View view) {
        this.view = view;
    }

    public void kycInit(HostPlatform hostPlatform) {
        view.showProcessingDialog();
        BackendExecutor.submit(() -> {
            ApiResult<KycInitResp> result = HundunSDK.kycApi.kycInit();

            // Here the result callbacks run before dismissProcessingDialog, so the dialog is still
            // showing while onKycInitSuccess or onKycInitFail executes; the other two methods
            // dismiss first.
            UIExecutor.submit(() -> {
                if (view != null) {
                    result.onSuccess(value -> view.onKycInitSuccess(value));
                    result.onError(error -> view.onKycInitFail(error));
                    view.dismissProcessingDialog();
                }
            });

        });
    }

    public void passportInit() {
        view.showProcessingDialog();
        BackendExecutor.submit(() -> {
            ApiResult<PassportInitResp> result = HundunSDK.kycApi.passportInit();
            UIExecutor.submit(() -> {

                if (view != null) {
                    view.dismissProcessingDialog();
                    result.onSuccess(value -> view.onPassportInitSuccess(value));
                    // Passport failures reuse onKycInitFail, and the HundunError argument selects
                    // that overload rather than the NetException one.
                    result.onError(error -> view.onKycInitFail(error));
                }

            });

        });
    }

    /**
     * 活体检测配置
     *
     * @param kycInitResp 原样返回数据
     */
    public void liveDetectConfig(KycInitResp kycInitResp) {
        view.showProcessingDialog();
        BackendExecutor.submit(() -> {
            // The fixed "KYC" string is the only argument sent to liveDetectConfig.
            ApiResult<LiveDetectConfigResp> result = HundunSDK.kycApi.liveDetectConfig("KYC");
            UIExecutor.submit(() -> {

                if (view != null) {
                    view.dismissProcessingDialog();
                    result.onSuccess(value -> view.liveDetectConfigSuccess(value, kycInitResp));
                    result.onError(error -> view.liveDetectConfigFailed(error, kycInitResp));
                }

            });

        });
    }
}
