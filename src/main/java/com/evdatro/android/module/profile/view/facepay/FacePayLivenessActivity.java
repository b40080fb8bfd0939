/*
 * Liveness check that starts verification as soon as the detector reports it is ready. On success
 * it fetches a FileID on BackendExecutor and, back on UIExecutor, finishes with RESULT_OK and a
 * "fileId" extra, or shows the error and finishes. A failed attempt offers either a retry or
 * leaving without a result, and a failed start-up also ends the screen.
 */
package com.evdatro.android.module.profile.view.facepay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.CytalinFaceInfo;
import com.evdatro.android.liveness.view.LivenessDetectionMainActivity;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.network.domain.value.FileID;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

public class FacePayLivenessActivity extends LivenessDetectionMainActivity {

    public static final String TAG = FacePayLivenessActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresent();
    }

    /**
     * Empty hook run right after super.onCreate, for subclasses to override.
     */
    protected void initPresent() {

    }

    @Override
    public void onInitializeSucc() {
        super.onInitializeSucc();
        super.startVerification();
    }

    @Override
    public void onInitializeFail(Throwable error) {
        super.onInitializeFail(error);
        DialogUtils.showDialog(this, error.getMessage(), v -> {
            ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed",
                    "Verification failed", new Object[0]));
            finish();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any loading dialog that onLivenessSuccess left open when the screen loses focus.
        LoadingDialog.finishLoading();
    }

    @Override
    public void onLivenessSuccess(CytalinFaceInfo faceInfo) {
        super.onLivenessSuccess(null, faceInfo);
        UIExecutor.submit(() -> LoadingDialog.showLoading(this, null, false));
        BackendExecutor.submit(() -> {
            // Runs on the backend thread; the result holds either a FileID on the right or a
            // ModelError on the left, and each foreach below runs only if its side is present.
            Result<ModelError, FileID> result = getFileId();
            UIExecutor.submit(() -> {
                LoadingDialog.finishLoading();
                // The caller reads this extra as "fileId" when it receives RESULT_OK for its
                // request.
                result.rightValue().foreach(fileID -> {
                    Intent intent = new Intent();
                    intent.putExtra("fileId", fileID.value);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                });
                result.leftValue().foreach(modelError -> {
                    DialogUtils.showDialog(this, modelError.getMsgWithTraceCode(), v -> finish());
                });

            });
        });

    }

    @Override
    public void onLivenessFail(int failedStep, LivenessDetectionFrames frames) {
        super.onLivenessFail(failedStep, frames);
        int code = failedStep;

        // A Handler made with no arguments posts to the looper of the thread calling
        // onLivenessFail, so the dialog is built on a later pass of that thread's loop.
        Handler handler = new Handler();
        handler.post(() -> {
            String result;
            // A failedStep of 4 chooses the time-out hint; every other value gets the general
            // failure hint.
            if (code == 4) result = getString(R.string.live_liveness_time_out_hint);
            else result = getString(R.string.live_liveness_failed_hint);

            // One handler shows a failure toast and finishes without setting a result, so the
            // caller gets RESULT_CANCELED; the other calls restartDetection and keeps the screen
            // open.
            DialogUtils.showDialog(this, result, null, StringResource.getStringByKey(
                    "/sdk/risk/identify/live-detect/try_again",
                    "Try again", new Object[0]), true,
                    v -> {
                        ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed",
                                "Verification failed", new Object[0]));
                        finish();
                    }, v -> restartDetection()
                    );

        });

    }

}
