/*
 * Extends the liveness-detection screen so that a successful capture is packaged and sent for
 * verification through a LivePresenter tied to the shared identify ticket. Detection starts as
 * soon as the base class reports that it is initialized. On success, a background task pulls the
 * frame package, Base64-encodes it and calls the presenter, whose View callbacks then close the
 * screen on a pass or offer a retry dialog on a reject or error. A processing dialog is shown
 * before the upload and hidden in finishVerify or onPause. The close button, the back key, a
 * failed init, declining a retry and a one-time permission denial all toast a failure and cancel
 * through the presenter.
 */
package com.evdatro.android.rskidf.view.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.CytalinFaceInfo;
import com.evdatro.android.liveness.view.LivenessDetectionMainActivity;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.common.domain.value.VerifyMessage;
import com.evdatro.android.rskidf.launcher.IdentifyLauncher;
import com.evdatro.android.rskidf.launcher.IdentifyModel;
import com.evdatro.android.rskidf.live.domain.repo.impl.VerifyLiveRepoImpl;
import com.evdatro.android.rskidf.live.domain.service.ApplicationService;
import com.evdatro.android.rskidf.live.domain.value.LivenessData;
import com.evdatro.android.rskidf.live.presenter.LivePresenter;
import com.evdatro.android.rskidf.view.R;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.easypermissions.AppSettingsDialog;
import com.ralrara.android.common.easypermissions.EasyPermissions;

import java.io.File;
import java.util.List;

/**
 * 活体检测 activity
 */
@Deprecated
public class LiveActivity extends LivenessDetectionMainActivity implements LivePresenter.View {

    public static final String TAG = LiveActivity.class.getSimpleName();
    //View
    private LoadingDialog loadingDialog;
    //存储数据
    private File liveSavedFile;
    /**
     * Filled on the background thread with the raw verification bytes of the latest package, just
     * before they are encoded and sent.
     */
    private byte[] mPackageByteArray;
    private String token;
    //MVP Presenter

    protected LivePresenter livePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the presenter from IdentifyLauncher.identifyTicket.value, so the ticket must
        // already be set when this screen is created.
        initPresent();
        // As on the ID-number screen, the switch link appears only when there is more than one
        // hint, and this screen closes once replaceLaunch reports true.
        if (IdentifyModel.identifyHints != null && IdentifyModel.identifyHints.size() > 1) {
            TextView changeAnotherIdentify = findViewById(R.id.change_another_identify);
            changeAnotherIdentify.setVisibility(View.VISIBLE);
            changeAnotherIdentify.setText(IdentifyModel.chooseAnotherTxt);
            changeAnotherIdentify.setOnClickListener(v -> {
                IdentifyLauncher.replaceLaunch(this, aBoolean -> {
                    if (aBoolean) {
                        finish();
                    }
                });
            });
        }
        // The close button takes the same failure path as the back key: toast, cancel through the
        // presenter, finish.
        findViewById(R.id.cytalin_close_image_button).setOnClickListener(v -> {
            ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
            livePresenter.cancel(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
            finish();
        });
    }

    protected void initPresent() {
        ApplicationService model = ApplicationService.builder()
                .verifyLiveRepo(new VerifyLiveRepoImpl())
                .build();
        livePresenter = new LivePresenter(model, this, IdentifyTicket.with(IdentifyLauncher.identifyTicket.value));
    }

    @Override
    public int getLayout() {
        return R.layout.identify_live_aty;
    }

    @Override
    public void onInitializeSucc() {
        super.onInitializeSucc();
        // Verification begins automatically once the detector is ready, with no user action.
        super.startVerification();
    }

    @Override
    public void onInitializeFail(Throwable t) {
        super.onInitializeFail(t);
        // The init error message is shown in a dialog whose button reports the failure and closes
        // the screen.
        DialogUtils.showDialog(this, t.getMessage(), (v) -> {
            ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
            livePresenter.cancel(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
            finish();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissed and dropped on pause, so a later showProcessingDialog builds a fresh dialog.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
            loadingDialog = null;
        }
    }

    @Override
    public void onLivenessSuccess(CytalinFaceInfo faceInfo) {
        // Forwards to the base two-argument callback with null frames; the frames are fetched
        // later by CheckImagePackage through getLivenessDetectionPackage.
        super.onLivenessSuccess(null, faceInfo);
        CheckImagePackage checkImagePackage = new CheckImagePackage();
        checkImagePackage.execute();
    }

    /**
     * Empty, so a call on this object that carries frames does nothing; the one-argument callback
     * above reaches the base version through super.
     */
    @Override
    public void onLivenessSuccess(LivenessDetectionFrames livenessFrames, CytalinFaceInfo faceInfo) {

    }

    @Override
    public void onLivenessFail(int errorCode, LivenessDetectionFrames livenessFrames) {
        super.onLivenessFail(errorCode, livenessFrames);
        // The dialog is posted to a Handler on the calling thread's looper, so it appears after
        // this callback returns. Error code 4 selects the time-out hint and every other code
        // selects the general failure hint; one dialog button cancels and closes, and the other
        // restarts detection.
        Handler handler = new Handler();
        int code = errorCode;
        handler.post(() -> {
            String errorMsg;
            if (code == 4) {
                errorMsg = getString(R.string.live_liveness_time_out_hint);
            } else {
                errorMsg = getString(R.string.live_liveness_failed_hint);
            }
            DialogUtils.showDialog(this, errorMsg, null, StringResource.getStringByKey("/sdk/risk/identify/live-detect/try_again",
                    getString(R.string.risk_try_again), new Object[0]), true, (view) -> {
                ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
                livePresenter.cancel(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
                finish();
            }, (view) -> {
                restartDetection();
            });
        });
    }


    //===============================     MVP View 回调              ===============================

    @Override
    public void startVerify() {
    }

    @Override
    public void finishVerify() {
        // The processing dialog opened by CheckImagePackage stays up until the presenter reports
        // finishVerify.
        dismissDialog();
    }

    @Override
    public void verifyPass(VerifyMessage verifyMessage) {
        finish();
    }

    @Override
    public void verifyReject(VerifyMessage verifyMessage) {
        // A rejection keeps the screen open and offers a retry, which restarts detection, or
        // giving up, which cancels and finishes.
        String errorMsg = verifyMessage.value;
        DialogUtils.showDialog(this, errorMsg, null, StringResource.getStringByKey("/sdk/risk/identify/live-detect/try_again",
                getString(R.string.risk_try_again), new Object[0]), true, (view) -> {
            ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
            livePresenter.cancel(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
            finish();
        }, (view) -> {
            restartDetection();
        });
    }


    @Override
    public void showVerifyError(ModelError bizError) {
        // Errors get the same retry-or-cancel dialog as a rejection, showing the error's message.
        String errorMsg = bizError.message;
        DialogUtils.showDialog(this, errorMsg, null, StringResource.getStringByKey("/sdk/risk/identify/live-detect/try_again",
                getString(R.string.risk_try_again), new Object[0]), true, (view) -> {
            ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
            livePresenter.cancel(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
            finish();
        }, (view) -> {
            restartDetection();
        });
    }

    /**
     * Moves package retrieval and the verify call off the UI thread. The result string only tells
     * whether a package was found, not whether verification passed; that outcome arrives through
     * the View callbacks.
     */
    private class CheckImagePackage extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the processing dialog is up during
            // the upload.
            showProcessingDialog();
        }

        @Override
        protected String doInBackground(Void... voids) {
            LivenessDetectionFrames picturePackage = getLivenessDetectionPackage();
            if (picturePackage == null) {
                return null;
            }
            mPackageByteArray = picturePackage.verificationData;
            // A cache-dir path and a file name built from the millisecond timestamp are passed to
            // the presenter together with the data.
            String path = getCacheDir() + File.separator + "yitu";
            String fileName = System.currentTimeMillis() + ".txt";
            // NO_WRAP yields one unbroken Base64 line; verify is called from this worker thread.
            livePresenter.verify(path, fileName, LivenessData.with(Base64.encodeToString(mPackageByteArray, Base64.NO_WRAP)));
            return "success";
        }

        @Override
        protected void onPostExecute(String result) {
            // Only a missing package is handled here: the error dialog offers a retry, and
            // finishVerify hides the processing dialog.
            if (result == null) {
                showVerifyError(ModelError.fromLocalException(new Throwable("failed")));
                finishVerify();
            }
        }
    }

    private void showProcessingDialog() {
        // The block is submitted through UIExecutor. The dialog is created once, marked
        // non-cancelable, and reused until onPause drops it.
        UIExecutor.submit(() -> {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
                loadingDialog.setCancelable(false);
            }
            loadingDialog.showDialog();
        });
    }

    /**
     * 取消dialog
     */
    private void dismissDialog() {
        // Only dismisses; the instance is kept for reuse, unlike in onPause, which also drops it.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // The failure toast and the cancel come before the default back handling closes the
        // activity.
        ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
        livePresenter.cancel(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
        super.onBackPressed();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only the one-time-denial branch cancels through the presenter and finishes; the settings
        // dialog, built with request code 1001 and an empty title, leaves the screen open.
        final AppSettingsDialog dialogBuilder;
        // 1. 判断有没有 some permission 被永久拒绝了，这个用户勾选不再提醒
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // 2. 去设置里面打开
            dialogBuilder = new AppSettingsDialog.Builder(this)
                    .setTitle("")
                    .setNegativeButton(StringResource.getStringByKey("/sdk/liveness/btn_cancel", getString(R.string.live_btn_cancel), new Object[0]))
                    .setPositiveButton(StringResource.getStringByKey("/sdk/liveness/btn_ok", getString(R.string.live_btn_ok), new Object[0])).setRequestCode(1001).build();
            dialogBuilder.show();
        } else {
            // 3. 只是拒绝了一次，还可以再次申请
            String msg = StringResource.getStringByKey("/sdk/liveness/permission_denied_hint", getString(R.string.live_permission_denied_hint), new Object[0]);
            DialogUtils.showDialog(this, msg,
                    StringResource.getStringByKey("/sdk/liveness/btn_ok", getString(R.string.live_btn_ok), new Object[0]), (v) -> {
                        ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
                        livePresenter.cancel(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
                        finish();
                    });
        }
    }
}
