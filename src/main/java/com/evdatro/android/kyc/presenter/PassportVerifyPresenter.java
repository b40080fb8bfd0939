/*
 * Uploads a captured passport image and saves passport data for KYC. Each runs as a background
 * call whose result is handed back to a View on the UI executor. uploadFile first writes the
 * bitmap to a file, then uploads that file by its absolute path. savePassport sends a request the
 * caller has already prepared. Both wrap their work in startLoading and finishLoading so the view
 * can show progress.
 */
package com.evdatro.android.kyc.presenter;

import android.content.Context;
import android.graphics.Bitmap;

import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.kyc.FileUploadResp;
import com.evdatro.android.hundun.dto.kyc.KycCommonResult;
import com.evdatro.android.hundun.dto.kyc.SavePassportReq;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.module.blink.domain.uitls.BlinkImageUtils;

import java.io.File;

public class PassportVerifyPresenter {

    private View view;

    public PassportVerifyPresenter(View view) {
        this.view = view;
    }

    /**
     * filePath is not read; the upload always uses the file written from the bitmap.
     */
    public void uploadFile(String filePath, Bitmap bitmap, Context context) {
        view.startLoading();
        BackendExecutor.submit(() -> {
            // The name joins a fixed prefix with the current time in milliseconds, so captures
            // taken at different milliseconds get different file names.
            File file = BlinkImageUtils.saveBitmap2File("passport" + System.currentTimeMillis(), bitmap, context);
            // When the bitmap cannot be saved, only the loading indicator is closed. Neither
            // onUploadFileSuccess nor onUploadFileFailed is called.
            if (file == null) {
                UIExecutor.submit(() -> view.finishLoading());
                return;
            }
            ApiResult<FileUploadResp> uploadResultApiResult = HundunSDK.kycApi.uploadFile(file.getAbsolutePath());
            // ApiResult is read as two sides: the right side holds the FileUploadResp and the left
            // side the HundunError. Each present side posts its own UI task, which closes loading
            // before notifying the view.
            uploadResultApiResult.rightValue().foreach(fileUploadBean -> {
                UIExecutor.submit(() -> {
                    view.finishLoading();
                    view.onUploadFileSuccess(fileUploadBean);
                });
            });
            uploadResultApiResult.leftValue().foreach(bizError -> {
                UIExecutor.submit(() -> {
                    view.finishLoading();
                    view.onUploadFileFailed(bizError);
                });

            });
        });
    }

    /**
     * Unlike uploadFile, this checks the view for null both before the background call and again
     * when the result is delivered.
     */
    public void savePassport(SavePassportReq savePassportReq) {
        if (view != null) {
            view.startLoading();
        }
        BackendExecutor.submit(() -> {
            ApiResult<KycCommonResult> savePassportRespApiResult = HundunSDK.kycApi.savePassport(savePassportReq);
            UIExecutor.submit(() -> {
                if (view != null) {
                    view.finishLoading();
                    savePassportRespApiResult.onSuccess(savePassportResp -> view.savePassportSuccess(savePassportResp));
                    savePassportRespApiResult.onError(bizError -> view.showBizError(bizError));
                }
            });
        });

    }

    public interface View {
        void startLoading();

        void finishLoading();

        void onUploadFileSuccess(FileUploadResp bean);

        void onUploadFileFailed(HundunError error);

        void savePassportSuccess(KycCommonResult savePassportResp);

        void showBizError(HundunError error);
    }
}
