/*
 * Runs one face liveness check on top of LivenessDetectionMainActivity and turns its outcome into
 * a result for the calling screen. When the detector initializes, verification starts. On success,
 * an AsyncTask writes the captured verification data Base64-encoded to a cache file, uploads it,
 * and hands the returned file id plus the token to VerifyLivenessPresent. The presenter answers
 * through the View callbacks, which return a result Intent (flag 103 or 104), open
 * KycResultActivity, offer a retry, or show a closing dialog. token and source come from the
 * launching Intent, and loadingDialog is shared by the dialog callbacks and onPause.
 */
package com.evdatro.android.kyc.view.liveness;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.CytalinFaceInfo;
import com.evdatro.android.liveness.view.LivenessDetectionMainActivity;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.kyc.FileUploadResp;
import com.evdatro.android.hundun.dto.kyc.KycInitResp;
import com.evdatro.android.hundun.dto.kyc.LiveFaceRequest;
import com.evdatro.android.hundun.dto.kyc.LiveFaceResp;
import com.evdatro.android.hundun.dto.kyc.NextStepResp;
import com.evdatro.android.kyc.presenter.VerifyLivenessPresent;
import com.evdatro.android.kyc.view.IdentityVerifyActivity;
import com.evdatro.android.kyc.view.KycResultActivity;
import com.evdatro.android.kyc.view.R;
import com.evdatro.android.kyc.view.common.FileUtils;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.ralrara.android.common.util.StringUtil;
import com.ralrara.android.sdk.ReportManager;
import com.ralrara.android.sdk.model.report.ReportModel;

import java.io.File;

/**
 * 样例：集成活体检测功能的Activity，提供在LivenessDetectionMainActivity上集成自己Activity的示例
 *
 */

public class SampleLivenessActivity extends LivenessDetectionMainActivity implements VerifyLivenessPresent.View {
    public static final String TAG = SampleLivenessActivity.class.getSimpleName();

    /**
     * Built in onCreate with this activity as its View; later used for verifyLiveFace and
     * submitAgent, whose answers come back through the callbacks below.
     */
    private VerifyLivenessPresent verifyLivenessPresent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresent();
        // Copied into every face request, submit request and result Intent; it is null if the
        // caller passed no "token" extra.
        token = getIntent().getStringExtra("token");
        source = getIntent().getStringExtra("source");
    }

    private void initPresent() {
        verifyLivenessPresent = new VerifyLivenessPresent(this);
    }

    // 初始化成功
    @Override
    public void onInitializeSucc() {
        super.onInitializeSucc();

        // 开始验证
        super.startVerification();
    }

    // 初始化失败
    @Override
    public void onInitializeFail(final Throwable error) {
        super.onInitializeFail(error);
        // Records the "recognition_failed" page value before the dialog; pressing OK closes the
        // activity.
        setTrackInfo("recognition_failed");
        DialogUtils.showDialog(this, error.getMessage(),
                dynDelegate.getStringByKey("/sdk/liveness/btn_ok", getString(R.string.kyc_ok)),
                v -> finish());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops the dialog reference as well as hiding it, so the next showProcessingDialog builds
        // a fresh LoadingDialog.
        if (this.loadingDialog != null) {
            this.loadingDialog.dismissDialog();
            this.loadingDialog = null;
        }
    }

    // 验证成功
    @Override
    public void onLivenessSuccess(
            final LivenessDetectionFrames livenessDetectionFrames, CytalinFaceInfo points) {
    }

    @Override
    public void onLivenessSuccess(CytalinFaceInfo points) {
        // 活体检测验证成功，调用基类方法
        super.onLivenessSuccess(null, points);
        // The frames are not passed in here: doInBackground fetches them through
        // getLivenessDetectionPackage, off the main thread.
        CheckImagePackage checkImagePackage = new CheckImagePackage();
        checkImagePackage.execute();
    }

    @Override
    public void onLivenessFail(int failReason, LivenessDetectionFrames livenessDetectionFrames) {
        super.onLivenessFail(failReason, livenessDetectionFrames);
        final int code = failReason;
        // post queues the dialog on this thread's looper, so it appears only after the current
        // callback, including the base class handling above, has returned.
        Handler handler = new Handler();
        handler.post(() -> {
            // 4 表示检测超时
            String message = code == 4 ?
                    getString(R.string.kyc_liveness_time_out_hint) : getString(R.string.kyc_liveness_failed_hint);
            DialogUtils.showDialog(SampleLivenessActivity.this, message,
                    dynDelegate.getStringByKey("/sdk/liveness/btn_ok", getString(R.string.kyc_ok)),
                    v -> restartDetection());
        });
    }

    @Override
    public void showProcessingDialog() {
        // Created lazily and then reused on each call until onPause clears it.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        loadingDialog.showDialog();
    }

    @Override
    public void dismissProcessingDialog() {
        // Only hides the dialog; the instance is kept for reuse.
        if (loadingDialog != null)
            loadingDialog.dismissDialog();
    }

    @Override
    public void onVerifyLiveFaceSuccess(LiveFaceResp resp) {
        // A null response is ignored. Otherwise: verified with nextStep "DOWN" returns flag 104,
        // verified with any other step returns flag 103. Unverified responses show respMsg with
        // actions chosen by canManual, then submitAgent.
        if (resp != null) {
            if (resp.verify) {
                if (StringUtil.strEquals("DOWN", resp.nextStep)) {
                    toKycFinishPage();
                } else {
                    goToNextStep(resp.nextStep);
                }
            } else {
                if (resp.canManual) {
                    DialogUtils.showDialog(SampleLivenessActivity.this, resp.respMsg,
                            dynDelegate.getStringByKey("/sdk/liveness/btn_ok", getString(R.string.kyc_ok)),
                            v -> goToNextStep(resp.nextStep));
                } else if (resp.submitAgent) {
                    // The first button restarts detection. The second asks the presenter to submit
                    // with the token, and its answer arrives in onSubmitAgentSuccess or
                    // onSubmitAgentFail.
                    DialogUtils.showDialog(SampleLivenessActivity.this, resp.respMsg,
                            dynDelegate.getStringByKey("/sdk/liveness/btn_try_again", getString(R.string.kyc_try_again)),
                            dynDelegate.getStringByKey("/sdk/liveness/btn_submit", getString(R.string.kyc_submit)), true,
                            v -> restartDetection(), v -> verifyLivenessPresent.submitAgent(token));
                } else {
                    DialogUtils.showDialog(SampleLivenessActivity.this, resp.respMsg,
                            dynDelegate.getStringByKey("/sdk/liveness/btn_ok", getString(R.string.kyc_ok)),
                            v -> {
                                // Only "AUDIT" continues to the next step. Any other step finishes
                                // without setResult, so the caller receives Android's default
                                // RESULT_CANCELED.
                                if (StringUtil.strEquals("AUDIT", resp.nextStep)) {
                                    goToNextStep(resp.nextStep);
                                } else {
                                    finish();
                                }
                            });
                }
            }

        }
    }

    private void goToNextStep(String nextStep) {
        // The caller gets the step inside a KycInitResp under "initBean", with ocrSuccess forced
        // to false; flag 103 tells this path apart from flag 104 in toKycFinishPage.
        KycInitResp resp = new KycInitResp();
        resp.nextStep = nextStep;
        resp.ocrSuccess = false;
        resp.token = token;

        Intent intent = new Intent();
        intent.putExtra("initBean", resp);
        intent.putExtra("flag", 103);
        // setResult must come before finish for the result to reach the caller.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void toKycFinishPage() {
        Intent intent = new Intent();
        intent.putExtra("token", token);
        intent.putExtra("flag", 104);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onVerifyLiveFaceFail(HundunError error) {
        String code = error.getCode();
        // Code "64222" replaces this screen with KycResultActivity, passing the code, the message
        // and source only when it is non-empty. Every other code shows error.show() and closes on
        // OK.
        if ("64222".equals(code)) {
            Intent intent = new Intent(SampleLivenessActivity.this, KycResultActivity.class);
            if (!TextUtils.isEmpty(source)) {
                intent.putExtra("source", source);
            }
            intent.putExtra("code", code);
            intent.putExtra("message", error.getMessage());
            startActivity(intent);
            finish();
        } else {
            DialogUtils.showDialog(SampleLivenessActivity.this, error.show(),
                    v -> finish());
        }
    }

    @Override
    public void onSubmitAgentSuccess(NextStepResp resp) {
        // A successful submission takes the same route as the manual path: the returned nextStep
        // goes back to the caller with flag 103.
        goToNextStep(resp.nextStep);
    }

    @Override
    public void onSubmitAgentFail(HundunError error) {
        // The click handler is empty, so dismissing leaves the user on this screen.
        DialogUtils.showDialog(SampleLivenessActivity.this, error.show(),
                v -> {
                });
    }

    private LoadingDialog loadingDialog;
    /**
     * Set by CheckImagePackage once the package is written; deleteFileAndClearPackage reads it to
     * find the file and its folder.
     */
    private File liveSavedFile;
    private String token;

    /**
     * 异步任务：上传活体数据包文件，并用返回的文件Id请求人脸比对
     */
    private class CheckImagePackage extends AsyncTask<Void, Void, ApiResult<FileUploadResp>> {

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the main thread before doInBackground, so the loading dialog is
            // up while the write and the upload happen.
            SampleLivenessActivity.this.setTrackInfo("verifying_page");
            SampleLivenessActivity.this.showProcessingDialog();
        }

        @Override
        protected ApiResult<FileUploadResp> doInBackground(Void... params) {
            // 从 LivenessDetectionMainActivity 获取验证数据
            final LivenessDetectionFrames livenessDetectionFrames = SampleLivenessActivity.this.
                    getLivenessDetectionPackage();
            // No frames, or a package that could not be written, makes onPostExecute receive null:
            // it closes the loading dialog, shows an error and deletes no files.
            if (livenessDetectionFrames == null) {
                return null;
            }
            mPackageByteArray = livenessDetectionFrames.verificationData;
            //将返回的数据包保存为文件
            String verifyData = Base64.encodeToString(mPackageByteArray, Base64.NO_WRAP);
            // Example: the cache dir plus "yitu" and a name like 1700000000000.txt built from the
            // current milliseconds, so each run writes a new file.
            String path = SampleLivenessActivity.this.getCacheDir() + File.separator + "yitu" + File.separator;
            String name = System.currentTimeMillis() + ".txt";
            if (!FileUtils.writeTxtToFile(verifyData, path, name)) {
                return null;
            }

            liveSavedFile = new File(path + name);
            // A blocking upload on the background thread; its ApiResult is delivered to
            // onPostExecute on the main thread.
            return HundunSDK.kycApi.uploadFile(SampleLivenessActivity.this.liveSavedFile.getAbsolutePath());
        }


        @Override
        protected void onPostExecute(ApiResult<FileUploadResp> fileUploadResp) {
            if (fileUploadResp != null) {
                // The left side carries a business error, shown in a dialog that closes the
                // activity. The right side carries the uploaded file's id, which goes into the
                // face comparison request with the token.
                fileUploadResp.leftValue().foreach(bizError -> {
                    SampleLivenessActivity.this.showErrorMessage(bizError.show());
                });
                fileUploadResp.rightValue().foreach(fileUploadBean -> {
                    LiveFaceRequest request = new LiveFaceRequest();
                    request.fileTarget = fileUploadBean.fileId;
                    request.token = token;
                    verifyLivenessPresent.verifyLiveFace(request);
                });
                // 删除数据包文件
                SampleLivenessActivity.this.deleteFileAndClearPackage();
            } else {
                SampleLivenessActivity.this.dismissProcessingDialog();
                SampleLivenessActivity.this.showErrorMessage(getString(R.string.kyc_liveness_failed_hint));
            }
        }
    }

    /**
     * Read only in onVerifyLiveFaceFail, where it is forwarded to KycResultActivity.
     */
    private String source;


    /**
     * 若过成功与否，都要删除数据包文件
     */
    private void deleteFileAndClearPackage() {
        // delete raw package file
        if (liveSavedFile != null && liveSavedFile.exists()) {
            // Removes the saved file and then each entry of its parent folder, which also clears
            // files left there by earlier runs.
            liveSavedFile.delete();
            File parent = liveSavedFile.getParentFile();
            if (parent != null && parent.isDirectory()) {
                File[] files = parent.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Every error routed here ends the activity when OK is pressed.
     */
    private void showErrorMessage(String msgWithTraceCode) {
        DialogUtils.showDialog(SampleLivenessActivity.this, msgWithTraceCode,
                dynDelegate.getStringByKey("/sdk/liveness/btn_ok", getString(R.string.kyc_ok)),
                v -> finish());
    }

    /**
     * Holds the raw verification bytes of the latest package, before they are Base64-encoded for
     * the file.
     */
    private byte[] mPackageByteArray;

    private void setTrackInfo(String page_value) {
        // Example: with config present and partnerValue empty, the event "show_content" at
        // "id_verification_facial" is sent with partner channel "payby". With config null, no
        // channel or referer is set at all.
        ReportModel defaultReportModel = new ReportModel();
        defaultReportModel.setEvent_name("show_content");
        defaultReportModel.setPage_position("id_verification_facial");
        defaultReportModel.setPage_value(page_value);
        if (IdentityVerifyActivity.config != null) {
            if (IdentityVerifyActivity.config.partnerValue != null && IdentityVerifyActivity.config.partnerValue.isSome()) {
                // unsafeGet is reached only after isSome has been checked on the line above.
                defaultReportModel.setPartner_channel(IdentityVerifyActivity.config.partnerValue.unsafeGet().value);
            } else {
                defaultReportModel.setPartner_channel("payby");
            }
            if (IdentityVerifyActivity.config.productValue != null && IdentityVerifyActivity.config.productValue.isSome()) {
                defaultReportModel.setProduct_channel(IdentityVerifyActivity.config.productValue.unsafeGet().value);
            }
            if (IdentityVerifyActivity.config.refererValue != null && IdentityVerifyActivity.config.refererValue.isSome()) {
                defaultReportModel.setReferer(IdentityVerifyActivity.config.refererValue.unsafeGet().value);
            }
        }
        // Each call sends one event through the listener held by the ReportManager singleton.
        ReportManager.getInstance().getReportListener().report(defaultReportModel);
    }
}
