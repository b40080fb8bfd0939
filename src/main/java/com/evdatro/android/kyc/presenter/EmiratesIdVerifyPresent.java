/*
 * Runs the EID requests of kycApi for a view: image upload, save, replenish, supplementary upload
 * and submit, submit, renew and expiry submit. Each method shows the processing dialog and runs
 * one blocking SDK call inside a BackendExecutor task. On UIExecutor it then dismisses the dialog
 * and forwards the result or HundunError to a View callback. uploadFile also writes the Bitmap to
 * a temporary file before uploading and deletes that file afterwards.
 */
package com.evdatro.android.kyc.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.HundunVoid;
import com.evdatro.android.hundun.dto.kyc.AuthRemoteOcrReq;
import com.evdatro.android.hundun.dto.kyc.FileUploadResp;
import com.evdatro.android.hundun.dto.kyc.KycCommonResult;
import com.evdatro.android.hundun.dto.kyc.RemoteOcrResp;
import com.evdatro.android.hundun.dto.kyc.SaveEIdReq;
import com.evdatro.android.hundun.dto.kyc.SubmitEidResp;
import com.evdatro.android.kyc.domain.entity.resp.RecognizeEidResp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.module.blink.domain.uitls.BlinkImageUtils;

import java.io.File;

public class EmiratesIdVerifyPresent {

    private static final String TAG = "LIB_KYC_" + EmiratesIdVerifyPresent.class.getSimpleName();
    private View view;

    public EmiratesIdVerifyPresent(View view) {
        this.view = view;
    }


    /**
     * Receives results through UIExecutor. Every request method in this presenter reports failure
     * with a HundunError, and the processing dialog pair brackets each request.
     */
    public interface View {
        void showProcessingDialog();

        void dismissProcessingDialog();

        void onUploadFileSuccess(FileUploadResp fileUploadResp, boolean isFront);

        void onUploadFileFailure(HundunError error);

        void onSubmitEidSuccess();

        void onSubmitEidFail(HundunError error);

        void onSaveEIdSuccess(KycCommonResult result);

        void onSaveEIdFail(HundunError error);

        void onRenewEIdSuccess(KycCommonResult result);

        void onRenewEIdFail(HundunError hundunError);

        void onRecognizedEidSuccess(RecognizeEidResp resp);

        void onRecognizedEidFail(ModelError error);

        void onReplenishSuccess(KycCommonResult result);

        void onReplenishFailed(HundunError error);

        void onRefreshEidSuccess(RemoteOcrResp resp);

        void onRefreshEidFail(ModelError error);

        void onRemoteOcrSuccess(RemoteOcrResp resp);

        void onRemoteOcrFail(ModelError error);

        void supplyEidSubmit();

        void onExpireSubmitSuccess(RemoteOcrResp resp);

        void onExpireSubmitFail(HundunError error);

    }


    /**
     * Saves the bitmap to a file named path plus the current time in milliseconds, uploads it, and
     * reports the FileUploadResp along with isFront. For example, path "front_" at a clock of
     * 12345 ms gives "front_12345".
     */
    public void uploadFile(String path, Bitmap bitmap, Context context, boolean isFront) {
        // The dialog is posted through UIExecutor instead of being shown directly, so it is queued
        // rather than shown before this method returns.
        UIExecutor.submit(() -> {
            if (view != null) {
                view.showProcessingDialog();
            }
        });
        BackendExecutor.submit(() -> {
            File file = BlinkImageUtils.saveBitmap2File(path + System.currentTimeMillis(), bitmap, context);
            // If the bitmap could not be written, the dialog is closed and neither the upload nor
            // any result callback happens.
            if (file == null) {
                UIExecutor.submit(() -> view.dismissProcessingDialog());
                return;
            }
            ApiResult<FileUploadResp> apiResult = HundunSDK.kycApi.uploadFile(file.getAbsolutePath());
            // Success and failure are read from rightValue and leftValue inside this
            // BackendExecutor task. Each posts its own UIExecutor task, which dismisses the dialog
            // before reporting.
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
            // The temporary file is removed once the upload call has returned, on success or
            // error; the UI tasks above only use the parsed result, not the file.
            if (file.exists()) {
                file.delete();
            }
        });
    }

    /**
     * Saves the EID data in eIdReq; the KycCommonResult reaches onSaveEIdSuccess and a HundunError
     * reaches onSaveEIdFail.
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
                    apiResult.onSuccess(__ -> view.onSaveEIdSuccess(__));
                    apiResult.onError(__ -> view.onSaveEIdFail(__));
                }
            });
        });
    }

    /**
     * Sends req to replenishEId. It shares onReplenishSuccess and onReplenishFailed with
     * supplyEidUpload, so the view cannot tell the two requests apart by callback.
     */
    public void replenishEId(SaveEIdReq req) {
        if (view != null) {
            view.showProcessingDialog();
        }
        BackendExecutor.submit(() -> {
            ApiResult<KycCommonResult> result = HundunSDK.kycApi.replenishEId(req);
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.dismissProcessingDialog();
                    result.onSuccess(__ -> view.onReplenishSuccess(__));
                    result.onError(__ -> view.onReplenishFailed(__));
                }
            });
        });
    }

    /**
     * Same flow as replenishEId but calls supplyEidUpload, reporting through the same two
     * callbacks.
     */
    public void supplyEidUpload(SaveEIdReq req) {
        if (view != null) {
            view.showProcessingDialog();
        }
        BackendExecutor.submit(() -> {
            ApiResult<KycCommonResult> result = HundunSDK.kycApi.supplyEidUpload(req);
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.dismissProcessingDialog();
                    result.onSuccess(__ -> view.onReplenishSuccess(__));
                    result.onError(__ -> view.onReplenishFailed(__));
                }
            });
        });
    }

    /**
     * Submits the OCR request; the SubmitEidResp body is discarded, and success is signalled
     * through onSubmitEidSuccess with no arguments.
     */
    public void submitEid(AuthRemoteOcrReq ocrReq) {
        if (view != null) {
            view.showProcessingDialog();
        }
        BackendExecutor.submit(() -> {
            ApiResult<SubmitEidResp> apiResult = HundunSDK.kycApi.submitEid(ocrReq);
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.dismissProcessingDialog();
                    apiResult.onSuccess(__ -> view.onSubmitEidSuccess());
                    apiResult.onError(__ -> view.onSubmitEidFail(__));
                }
            });
        });
    }

    /**
     * Submits by mid and token. Success calls the no-argument View.supplyEidSubmit, while failure
     * reuses onSubmitEidFail, which it shares with submitEid.
     */
    public void supplyEidSubmit(String mid, String token) {
        if (view != null) {
            view.showProcessingDialog();
        }
        BackendExecutor.submit(() -> {
            ApiResult<HundunVoid> apiResult = HundunSDK.kycApi.supplyEidSubmit(mid, token);
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.dismissProcessingDialog();
                    apiResult.onSuccess(__ -> view.supplyEidSubmit());
                    apiResult.onError(__ -> view.onSubmitEidFail(__));
                }
            });
        });
    }

    /**
     * Sends req to renewEID and reports through onRenewEIdSuccess or onRenewEIdFail.
     */
    public void renewEId(SaveEIdReq req) {
        if (view != null) {
            view.showProcessingDialog();
        }
        BackendExecutor.submit(() -> {
            ApiResult<KycCommonResult> apiResult = HundunSDK.kycApi.renewEID(req);
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.dismissProcessingDialog();
                    apiResult.onSuccess(__ -> view.onRenewEIdSuccess(__));
                    apiResult.onError(__ -> view.onRenewEIdFail(__));
                }
            });
        });
    }

    /**
     * Submits req to expireSubmit and passes the RemoteOcrResp to onExpireSubmitSuccess; the
     * dialog is shown on the calling thread before the request is queued.
     */
    public void expireSubmit(AuthRemoteOcrReq req) {
        view.showProcessingDialog();
        BackendExecutor.submit(() -> {
            ApiResult<RemoteOcrResp> apiResult = HundunSDK.kycApi.expireSubmit(req);
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.dismissProcessingDialog();
                    apiResult.onSuccess(__ -> view.onExpireSubmitSuccess(__));
                    apiResult.onError(__ -> view.onExpireSubmitFail(__));
                }
            });
        });
    }
}
