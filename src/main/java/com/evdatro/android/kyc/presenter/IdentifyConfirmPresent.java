/*
 * Serves a view that needs the nationality name list, an image upload by path, an EID save and an
 * ICA authentication request. Each request shows the processing dialog, runs its kycApi call
 * inside a BackendExecutor task and hands the outcome back through UIExecutor. The dialog is
 * dismissed before the success or HundunError callback. onDestroy dismisses the dialog so it does
 * not outlive its owner.
 */
package com.evdatro.android.kyc.presenter;

import android.text.TextUtils;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.kyc.FileUploadResp;
import com.evdatro.android.hundun.dto.kyc.ICAAuthenticateReq;
import com.evdatro.android.hundun.dto.kyc.KycCommonResult;
import com.evdatro.android.hundun.dto.kyc.NationalityNamesResp;
import com.evdatro.android.hundun.dto.kyc.SaveEIdReq;
import com.evdatro.android.kyc.domain.entity.resp.NextStepResp;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.ralrara.android.core.http.NetException;

import java.io.File;

public class IdentifyConfirmPresent {
    private View view;

    public IdentifyConfirmPresent(View view) {
        this.view = view;
    }

    /**
     * Closes any dialog still showing at teardown; a request still in flight will call dismiss
     * again when it completes.
     */
    public void onDestroy() {
        view.dismissProcessingDialog();
    }

    public interface View {
        void showProcessingDialog();

        void dismissProcessingDialog();


        void onUploadFileSuccess(FileUploadResp fileUploadResp, boolean isFront);

        void onUploadFileFailure(HundunError error);


        void onVerifyEidSuccess(NextStepResp resp);

        void onVerifyEidFail(NetException error);

        void onSaveEIdSuccess(KycCommonResult result);

        void onSaveEIdFail(HundunError error);

        void onICAAuthenticateSuccess(KycCommonResult result);

        void onICAAuthenticateFail(HundunError error);

        void onGetNationalityListSuccess(NationalityNamesResp resp);

        void onGetNationalityListFail(HundunError error);
    }

    /**
     * Loads the nationality names; the dialog is shown on the caller's thread before the request
     * is queued.
     */
    public void getNationalityNameList() {
        view.showProcessingDialog();
        BackendExecutor.submit(() -> {
            ApiResult<NationalityNamesResp> apiResult = HundunSDK.kycApi.getNationalityName();
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.dismissProcessingDialog();
                    apiResult.onSuccess(__ -> view.onGetNationalityListSuccess(__));
                    apiResult.onError(__ -> view.onGetNationalityListFail(__));
                }
            });

        });
    }

    /**
     * Uploads an existing file by path. Nothing is written or deleted here, so the caller keeps
     * ownership of the file.
     */
    public void uploadFile(String path, boolean isFront) {
        // A null or empty path, or one with no file behind it, returns with no dialog and no
        // callback.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        // Posted via UIExecutor, so the dialog is queued only after both checks pass.
        UIExecutor.submit(() -> {
            if (view != null) {
                view.showProcessingDialog();
            }
        });
        BackendExecutor.submit(() -> {
            ApiResult<FileUploadResp> apiResult = HundunSDK.kycApi.uploadFile(path);
            // The outcome is split inside the background task, and each branch posts its own UI
            // task that dismisses the dialog and then reports.
            apiResult.rightValue().foreach(fileUploadBean ->
                    UIExecutor.submit(() -> {
                        view.dismissProcessingDialog();
                        view.onUploadFileSuccess(fileUploadBean, isFront);
                    })
            );
            apiResult.leftValue().foreach(error -> UIExecutor.submit(() -> {
                view.dismissProcessingDialog();
                view.onUploadFileFailure(error);
            }));
        });
    }

    /**
     * Saves the EID data in eIdReq and reports through onSaveEIdSuccess or onSaveEIdFail.
     */
    public void saveEid(SaveEIdReq eIdReq) {
        if (view != null) {
            view.showProcessingDialog();
        }
        BackendExecutor.submit(() -> {
            ApiResult<KycCommonResult> apiResult = HundunSDK.kycApi.saveEId(eIdReq);
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.dismissProcessingDialog();
                    // rightValue carries the KycCommonResult and leftValue the HundunError, as the
                    // callback parameter types show.
                    apiResult.rightValue().foreach(__ -> view.onSaveEIdSuccess(__));
                    apiResult.leftValue().foreach(__ -> view.onSaveEIdFail(__));
                }
            });

        });
    }

    /**
     * Sends the ICA authentication request and reports through onICAAuthenticateSuccess or
     * onICAAuthenticateFail.
     */
    public void icaAuthenticate(ICAAuthenticateReq authenticateReq) {
        if (view != null) {
            view.showProcessingDialog();
        }
        BackendExecutor.submit(() -> {
            ApiResult<KycCommonResult> apiResult = HundunSDK.kycApi.icaAuthenticate(authenticateReq);
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.dismissProcessingDialog();
                    apiResult.onSuccess(__ -> view.onICAAuthenticateSuccess(__));
                    apiResult.onError(__ -> view.onICAAuthenticateFail(__));
                }
            });
        });
    }
}
