/*
 * Runs the face-liveness step of an identify flow on top of LivenessDetectionMainActivity. Once
 * the detector initialises, verification starts, and a successful capture hands off to
 * CheckImagePackage. That task writes the captured verification data Base64-encoded to a cache
 * file, submits the file to identifyApi.verifyLiving and routes the result. Most failures end in a
 * dialog whose actions either cancel identification and close, or call restartDetection. The close
 * button and back both call identifyApi.cancel before leaving.
 */
package com.evdatro.android.rskidf.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.CytalinFaceInfo;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.identify.IdentifyResult;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.liveness.view.LivenessDetectionMainActivity;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.rskidf.live.presenter.LivePresenter;
import com.evdatro.android.rskidf.view.R;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.easypermissions.AppSettingsDialog;
import com.ralrara.android.common.easypermissions.EasyPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PaybyLiveActivity extends LivenessDetectionMainActivity {
    public static final String TAG = PaybyLiveActivity.class.getSimpleName();

    /**
     * Verification bytes of the latest liveness package, assigned on the AsyncTask's background
     * thread just before they are encoded and written out.
     */
    private byte[] mPackageByteArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The switch-method link stays hidden unless identifyApi reports that another method can
        // replace this one. Picking an entry finishes this screen, while dismissing the sheet
        // leaves it open.
        if (HundunSDK.identifyApi.canReplace()) {
            TextView changeAnotherIdentify = findViewById(R.id.change_another_identify);
            changeAnotherIdentify.setVisibility(View.VISIBLE);
            changeAnotherIdentify.setText(HundunSDK.identifyApi.getChooseAnotherTxt());
            changeAnotherIdentify.setOnClickListener(v -> replaceLaunch(PaybyLiveActivity.this, aBoolean -> {
                if (aBoolean) finish();
            }));
        }
        // The close button counts as a failed verification: it shows the failure toast and cancels
        // the identify flow before finishing.
        findViewById(R.id.cytalin_close_image_button).setOnClickListener(view -> {
            ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
            HundunSDK.identifyApi.cancel();
            finish();
        });
    }

    /**
     * Builds a bottom sheet of alternative methods, dropping candidates whose first method equals
     * the current hint's first method. The SparseArray ties each sheet row to its hint, because
     * skipped entries shift list positions. Example: replaceable hints [face, otp, pwd] with face
     * current give rows 0→otp and 1→pwd, so tapping row 1 launches pwd. The current hint's first
     * method is read without a check, so it must have at least one.
     */
    private void replaceLaunch(Activity activity, Satan<Boolean> chooseCallback) {
        List<CharSequence> list = new ArrayList<>();
        SparseArray<IdentifyHint> map = new SparseArray<>();
        HundunSDK.identifyApi.getCurrencyIdentifyHint().map(currentHint -> {
            for (IdentifyHint identifyHint : HundunSDK.identifyApi.getCanReplaceIdentifyHints()) {
                //skip hints whose first method is the current one
                if (identifyHint.identifyMethods != null && !identifyHint.identifyMethods.isEmpty() && identifyHint.identifyMethods.get(0).method != currentHint.identifyMethods.get(0).method) {
                    list.add(identifyHint.identifyMethods.get(0).hint);
                    map.put(list.size() - 1, identifyHint);
                }
            }
            // The sheet is shown on whatever activity is on top; the passed activity only supplies
            // the cancel label. The choose callback runs before replaceLaunch, so this screen's
            // finish is requested before the new method launches.
            DialogUtils.showBottomDialog(ActivityUtils.getTopActivity(), list, activity.getString(R.string.widget_cancel), (view, i) -> {
                if (chooseCallback != null) {
                    chooseCallback.engulf(true);
                }
                HundunSDK.identifyApi.replaceLaunch(map.get(i));
            }, v -> {
                if (chooseCallback != null) {
                    chooseCallback.engulf(false);
                }
            });
            return currentHint;
        });
    }

    @Override
    public int getLayout() {
       return R.layout.identify_live_aty;
    }

    @Override
    public void onInitializeSucc() {
        super.onInitializeSucc();
        // Verification starts as soon as initialisation succeeds, with no user action in between.
        super.startVerification();
    }

    @Override
    public void onInitializeFail(Throwable e) {
        super.onInitializeFail(e);
        // The initialisation error text is shown directly, and acknowledging it is treated as a
        // failed verification.
        DialogUtils.showDialog(this, e.getMessage(), view -> {
            ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
            HundunSDK.identifyApi.cancel();
            PaybyLiveActivity.this.finish();
        });
    }

    /**
     * Left empty: the one-argument overload below does the work, and it calls the base
     * two-argument version rather than this one.
     */
    @Override
    public void onLivenessSuccess(LivenessDetectionFrames livenessDetectionFrames, CytalinFaceInfo selectedFaceInfo) {

    }

    @Override
    public void onLivenessSuccess(CytalinFaceInfo selectedFaceInfo) {
        // The base class gets no frames here; CheckImagePackage fetches the package later through
        // getLivenessDetectionPackage.
        super.onLivenessSuccess(null,selectedFaceInfo);
        CheckImagePackage checkImagePackage= new CheckImagePackage();
        checkImagePackage.execute();
    }

    @Override
    public void onLivenessFail(int errorCode, LivenessDetectionFrames livenessDetectionPackage) {
        super.onLivenessFail(errorCode, livenessDetectionPackage);
        final int code =errorCode ;
        // Posting through a Handler on the calling thread's looper shows the dialog only after the
        // base failure handling has returned.
        Handler handler = new Handler();
        handler.post(() -> {
            String errorMsg;
            // 4 is the time-out result
            if (code == 4) {
                errorMsg = getString(R.string.live_liveness_time_out_hint);
            } else {
                errorMsg = getString(R.string.live_liveness_failed_hint);
            }
            DialogUtils.showDialog(
                    this,
                    errorMsg,
                    null,
                    StringResource.getStringByKey("/sdk/risk/identify/live-detect/try_again", getString(R.string.risk_try_again)),
                    true,
                    view -> {
                        ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
                        HundunSDK.identifyApi.cancel();
                        PaybyLiveActivity.this.finish();
                    },
                    view -> {
                        restartDetection();
                    }
            );
        });
    }


    /**
     * Runs liveness verification off the UI thread. doInBackground returns null only when there is
     * no liveness package, and onPostExecute turns that into a retry dialog. Every other outcome
     * is posted to the UI through UIExecutor from inside doInBackground, so onPostExecute does
     * nothing for them.
     */
    private class CheckImagePackage extends AsyncTask<Void, Void, String> {


        @Override
        protected void onPreExecute() {
            UIExecutor.submit(() -> LoadingDialog.showLoading(PaybyLiveActivity.this, null, false));

        }

        @Override
        protected String doInBackground(Void... voids) {
            LivenessDetectionFrames pkg = PaybyLiveActivity.this.getLivenessDetectionPackage();
            if (pkg == null) return null;
            mPackageByteArray = pkg.verificationData;
            // verifyLiving takes a file path, so the package goes through a cache-directory file.
            // The millisecond timestamp gives each attempt its own name.
            String path = getCacheDir() + File.separator + "yitu";
            String fileName = System.currentTimeMillis() + ".txt";

            if (LivePresenter.writeTxtToFile(Base64.encodeToString(mPackageByteArray, Base64.NO_WRAP), path, fileName)) {
                UIExecutor.submit(() -> LoadingDialog.showLoading(PaybyLiveActivity.this, null, false));
                // Runs synchronously on this background thread; the result is then handled in a
                // block posted through UIExecutor.
                ApiResult<IdentifyResult> resultApiResult = HundunSDK.identifyApi.verifyLiving(path + fileName);
                UIExecutor.submit(() -> {
                    // The temporary file is deleted before the result is examined, so cleanup
                    // happens on success, reject and error alike.
                    File liveSavedFile = new File(path + fileName);
                    LivePresenter.deleteFileAndClearPackage(liveSavedFile);
                    LoadingDialog.finishLoading();
                    resultApiResult.onSuccess(identifyResult -> {
                        // A reject keeps the user here with a retry dialog showing the server's
                        // message. Any other result type closes the screen and passes the result
                        // to nextIdentify.
                        if (identifyResult.result == IdentifyResultType.reject) {
                            DialogUtils.showDialog(PaybyLiveActivity.this, identifyResult.message, null, StringResource.getStringByKey("/sdk/risk/identify/live-detect/try_again", getString(R.string.risk_try_again)), true, view -> {
                                ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
                                HundunSDK.identifyApi.cancel();
                                PaybyLiveActivity.this.finish();
                            }, view -> PaybyLiveActivity.this.restartDetection());
                        } else {
                            PaybyLiveActivity.this.finish();
                            HundunSDK.identifyApi.nextIdentify(identifyResult);
                        }
                    });
                    resultApiResult.onError(error -> showVerifyError(error.show()));
                });
            } else {
                // If the file could not be written, no retry is offered: loading closes,
                // identification is cancelled and the screen finishes.
                UIExecutor.submit(() -> {
                    LoadingDialog.finishLoading();
                    ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
                    HundunSDK.identifyApi.cancel();
                    PaybyLiveActivity.this.finish();
                });
            }

            return "success";
        }

        @Override
        protected void onPostExecute(String s) {
            if (s == null) {
                DialogUtils.showDialog(PaybyLiveActivity.this, "fail", null, StringResource.getStringByKey("/sdk/risk/identify/live-detect/try_again", getString(R.string.risk_try_again)), true, view -> {
                    ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
                    HundunSDK.identifyApi.cancel();
                    PaybyLiveActivity.this.finish();
                    }, view -> restartDetection()
                );
                LoadingDialog.finishLoading();
            }
        }
    }

    /**
     * Error dialog for verifyLiving failures, offering the same cancel-or-retry choice as a
     * rejected verification.
     */
    public void showVerifyError(String error) {
        DialogUtils.showDialog(this, error, null, StringResource.getStringByKey("/sdk/risk/identify/live-detect/try_again",  getString(R.string.risk_try_again)), true, view -> {
            ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
            HundunSDK.identifyApi.cancel();
            PaybyLiveActivity.this.finish();
        }, view -> restartDetection());
    }

    @Override
    public void onBackPressed() {
        // Back counts as abandoning verification, so the failure toast and cancel run before the
        // inherited back handling.
        ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
        HundunSDK.identifyApi.cancel();
        super.onBackPressed();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // If any requested permission was permanently denied, asking again cannot succeed, so the
        // app settings dialog opens with request code 1001. Otherwise a dialog explains the
        // denial, and its confirm button abandons verification.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("")
                    .setNegativeButton(StringResource.getStringByKey("/sdk/liveness/btn_cancel", getString(R.string.live_btn_cancel)))
                    .setPositiveButton(StringResource.getStringByKey("/sdk/liveness/btn_ok", getString(R.string.live_btn_ok)))
                    .setRequestCode(1001)
                    .build()
                    .show();
        } else {
            DialogUtils.showDialog(
                    this,
                    StringResource.getStringByKey("/sdk/liveness/permission_denied_hint", getString(R.string.live_permission_denied_hint)), StringResource.getStringByKey("/sdk/liveness/btn_ok", getString(R.string.live_btn_ok)),
                    view -> {
                        ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
                        HundunSDK.identifyApi.cancel();
                        PaybyLiveActivity.this.finish();
                    }
            );
        }
    }

}
