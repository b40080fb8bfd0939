package com.evdatro.android.liveness.view;

import android.Manifest;
import android.os.Bundle;
import android.util.Base64;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.FileID;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;

import java.io.File;
import java.io.FileOutputStream;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.cytalin.face.livenessdetectorsdk.livenessdetector.LivenessDetector;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.CytalinFaceInfo;
import com.cytalin.face.livenessdetectorsdk.livenessdetector.datatype.LivenessDetectionFrames;
import com.evdatro.android.fullsdk.R;
import com.ralrara.android.common.easypermissions.EasyPermissions;

import java.util.List;

/**
 * The face liveness camera screen. It asks for the camera, starts the detector, and reports the
 * detector's steps through the hooks below; subclasses start the verification once it has
 * initialised and upload getLivenessDetectionPackage() after a passed detection.
 */
public class LivenessDetectionMainActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, PageDyn {

    private static final int RC_CAMERA = 1000;

    private LivenessDetector detector;

    /** The screen's configured texts (getStringByKey). */
    protected final PageDynDelegate dynDelegate = new PageDynDelegate(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        // The detector's reports go to the hooks below; a passed detection reaches subclasses as
        // onLivenessSuccess(faceInfo).
        detector = new LivenessDetector(this, new LivenessDetector.Listener() {
            @Override
            public void onInitializeSucc() {
                LivenessDetectionMainActivity.this.onInitializeSucc();
            }

            @Override
            public void onInitializeFail(Throwable error) {
                LivenessDetectionMainActivity.this.onInitializeFail(error);
            }

            @Override
            public void onLivenessSuccess(LivenessDetectionFrames frames, CytalinFaceInfo faceInfo) {
                LivenessDetectionMainActivity.this.onLivenessSuccess(faceInfo);
            }

            @Override
            public void onLivenessFail(int failReason, LivenessDetectionFrames frames) {
                LivenessDetectionMainActivity.this.onLivenessFail(failReason, frames);
            }
        });
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            detector.init();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.live_permission_denied_hint), RC_CAMERA, Manifest.permission.CAMERA);
        }
    }

    /**
     * The screen's layout; it must hold the close button (cytalin_close_image_button).
     */
    public int getLayout() {
        return R.layout.liveness_detection_main_activity;
    }

    public void onInitializeSucc() {
    }

    public void onInitializeFail(Throwable error) {
    }

    /**
     * Starts one detection; the outcome comes to onLivenessSuccess or onLivenessFail.
     */
    public void startVerification() {
        detector.startVerification();
    }

    public void restartDetection() {
        detector.restart();
    }

    /**
     * The package of the last passed detection, or null when none passed.
     */
    public LivenessDetectionFrames getLivenessDetectionPackage() {
        return detector.getLivenessDetectionPackage();
    }

    /**
     * The detection is over; the package stays available through getLivenessDetectionPackage().
     */
    public void onLivenessSuccess(LivenessDetectionFrames frames, CytalinFaceInfo faceInfo) {
    }

    /**
     * A passed detection; subclasses upload the package from here.
     */
    public void onLivenessSuccess(CytalinFaceInfo faceInfo) {
        onLivenessSuccess(getLivenessDetectionPackage(), faceInfo);
    }

    public void onLivenessFail(int failReason, LivenessDetectionFrames frames) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (requestCode == RC_CAMERA) {
            detector.init();
        }
    }

    /**
     * Without the camera there is no detection: the screen closes.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        finish();
    }

    @Override
    protected void onDestroy() {
        detector.release();
        super.onDestroy();
    }

    /**
     * Uploads the package of the last passed detection (Base64, as a file) under the signed-in
     * user's token; the id of the uploaded file.
     */
    public Result<ModelError, FileID> getFileId() {
        return Session.currentUserCredential().flatMap(credential -> Result.trying(() -> {
                    File file = new File(getCacheDir(), "liveness_" + System.currentTimeMillis() + ".txt");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(Base64.encode(getLivenessDetectionPackage().verificationData, Base64.NO_WRAP));
                    }
                    return file;
                }).mapLeft(ModelError::fromLocalException)
                .flatMap(file -> {
                    try {
                        return CGS.upload(file, CGSAccessToken.with(credential.accessToken().value)).mapLeft(ModelError::fromNetworkError);
                    } finally {
                        file.delete();
                    }
                })
                .flatMap(response -> Result.trying(response.body::unsafeGet).mapLeft(ModelError::fromLocalException)));
    }

    @Override
    public PageID pageId() {
        return PageID.with("liveness");
    }

    @Override
    public void onBeginLoadStaticUIElement() {
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
    }

    @Override
    public void onFinishLoadStaticUIElement() {
    }
}
