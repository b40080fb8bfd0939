/*
 * A full-screen QR scanner. onStart requests camera permission, and the handler annotated with
 * that code starts the ZBar view, while the gallery option requests storage permission, opens an
 * image picker and decodes the picture it returns. Both paths end in onScanQRCodeSuccess, which
 * delivers at most one result per instance. A pending ScanBridge event takes precedence; otherwise
 * the result goes to the static scanListener, and the screen then finishes. Permission denials and
 * camera errors report failure through scanListener, and onDestroy clears it.
 */
package com.evdatro.android.scanner.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.evdatro.android.env.Env;
import com.evdatro.android.events.domain.event.scan.CallbackScanResultEvent;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.scanner.view.permission.Permission;
import com.evdatro.android.scanner.view.permission.PermissionCallback;
import com.evdatro.android.scanner.view.permission.PermissionGroup;
import com.evdatro.android.scanner.view.permission.PermissionManager;
import com.evdatro.android.scanner.view.qrd.core.BGAQRCodeUtil;
import com.evdatro.android.scanner.view.qrd.core.QRCodeView;
import com.evdatro.android.scanner.view.qrd.model.PayByScanResult;
import com.evdatro.android.scanner.view.qrd.zbar.ZBarView;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.lego.android.base.utils.StatusbarUtils;

import java.util.List;

public class ScanQrdActivity extends Activity implements QRCodeView.Delegate, PermissionCallback {
    private ZBarView mZBarView;
    private boolean on = false;

    /**
     * Static and only ever cleared in this class, so a caller must assign it before each launch;
     * any instance reads the same listener.
     */
    public static ScanListener scanListener;
    private TextView txtLigthInfor;
    /* 保证单次扫描动作 */
    private boolean scanFirst = false;
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;
    /**
     * The same code tags the picker launch and filters its reply in onActivityResult.
     */
    private static final int REQUEST_CODE_GALLEY = 2;

    private TextView tv_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the entry animation for this activity's opening transition.
        overridePendingTransition(R.anim.widget_act_right_enter, R.anim.widget_act_left_leave);
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusbarUtils.getInstance().setFullScreen(this);
        setContentView(R.layout.activity_scan_qrd);
        mZBarView = findViewById(R.id.zbarview);
        txtLigthInfor = findViewById(R.id.txtLigthInfor);
        String tips = StringResource.getStringByKey("/sdk/scan/turn_on_light", R.string.tap_on_light);
        txtLigthInfor.setText(tips);
        tv_title=findViewById(R.id.tv_title);
        tv_title.setText(StringResource.getStringByKey("/sdk/scan/title", R.string.scan_qrd));
        mZBarView.setDelegate(this);
        ImageView igvClose = findViewById(R.id.igvClose);
        RelativeLayout titleParent = findViewById(R.id.title_parent);
        StatusbarUtils.getInstance().immersiveTextWidget(titleParent, this);
        // Mirrors the close icon when the current language is Arabic.
        showARView(igvClose);
        igvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ImageView igvLight = findViewById(R.id.igvLight);
        igvLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracks the flashlight state locally; each tap flips it and switches the icon and
                // hint text together.
                on = !on;
                if (on) {
                    mZBarView.openFlashlight();
                    igvLight.setImageResource(R.mipmap.light_on);
                    String cancelLight = StringResource.getStringByKey("/sdk/scan/turn_off_light", R.string.tap_off_light);
                    txtLigthInfor.setText(cancelLight);
                } else {
                    mZBarView.closeFlashlight();
                    igvLight.setImageResource(R.mipmap.light_off);
                    String lightInfor = StringResource.getStringByKey("/sdk/scan/turn_on_light", R.string.tap_on_light);
                    txtLigthInfor.setText(lightInfor);
                }
            }
        });
        findViewById(R.id.layoutSelect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });

    }

    public void showARView(View view) {
        if (null == view) {
            return;
        }
        // If the language lookup yields no right value, nothing is rotated; "ar" rotates the view
        // 180 degrees about its Y axis.
        Env.findCurrentLang().rightValue().foreach(l -> {
            if (l.value.equals("ar")) {
                ViewCompat.animate(view).rotationY(180);
            } else {
                Log.e("LIB_PAYCODE", "not ar language");
            }
        });

    }

    private void openGallery() {
        requestStoragePermission();
    }

    /**
     * 需要请求读写权限
     */
    private void requestStoragePermission() {
        // Pairs with @Permission(code = 1002) on onStoragePermission, which opens the picker once
        // access is granted.
        int requestCode = 1002;
        PermissionManager.register().requestPermission(this, requestCode, PermissionGroup.perStorage);
    }

    @Permission(code = 1002)
    public void onStoragePermission() {
        captureImageByPhotos();
    }

    private void captureImageByPhotos() {
        try {
            Intent intent = new Intent();
            // The picker is named by class string, so startActivityForResult throws if no such
            // activity exists in the running app; the catch only prints it.
            ComponentName componentName = new ComponentName(this,"com.evdatro.android.module.profile.view.ImageSelectorActivity");
            intent.setComponent(componentName);
            startActivityForResult(intent, REQUEST_CODE_GALLEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理二维码扫描结果
        if (REQUEST_CODE_GALLEY == requestCode && resultCode == RESULT_OK) {
            // A successful result without data is dropped silently.
            if (data == null)
                return;
            // The picker hands the picture's Uri, as the profile's avatar reads it.
            Uri image_data_single = data.getParcelableExtra("image_data_single");
            // A null path means no code was decoded, so a toast is shown and the scanner stays
            // open.
            String path = BGAQRCodeUtil.scanningImage(this, image_data_single);
            if (path != null) {
                Log.e("xxxx", " ====== " + path);
                // A code decoded from a picture goes through the same delivery as a camera hit,
                // finish included.
                onScanQRCodeSuccess(path);
            } else {
                String pic_error = StringResource.getStringByKey("/sdk/scan/scan_error", R.string.scan_nothing);
                Toast.makeText(this, pic_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requesting in onStart restarts the camera each time the screen becomes visible, pairing
        // with stopCamera in onStop.
        requestCodeQRCodePermissions();
    }

    private void requestCodeQRCodePermissions() {
        int requestCode = 1003;
        PermissionManager.register().requestPermission(this, requestCode, PermissionGroup.perCamera);
    }


    @Permission(code = 1003)
    public void onCameraPermission() {
        mZBarView.startCamera();
        mZBarView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mZBarView.stopCamera();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancellation is reported only after the default back handling has run.
        if (scanListener != null) {
            scanListener.onScanCancled();
        }
    }

    @Override
    protected void onDestroy() {
        mZBarView.onDestroy();
        super.onDestroy();
        // Clearing the static listener means a later launch has no listener until one is assigned
        // again.
        scanListener = null;
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }


    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.e("LIB_SCANNER", "onScanQRCodeSuccess result:" + result);
        // scanFirst lets only the first result through; repeat calls skip delivery but still reach
        // finish().
        if (!scanFirst) {
            scanFirst = true;
            setTitle("Scan Infor：" + result);
            vibrate();

            PayByScanResult resultPayBy = new PayByScanResult(result);

            String currentPcakage = ScanQrdActivity.this.getPackageName();
            resultPayBy.setPachageName(currentPcakage);

            // The package name sets the flags: the exact name compared here sets payby, any other
            // package whose name contains the substring tested below sets totok, and every other
            // package leaves both false.
            if (currentPcakage.equals("ae.evdatro.android.saladin")) {
                resultPayBy.setPayby(true);
                resultPayBy.setTotok(false);
            } else {
                if (currentPcakage.contains("totok")) {
                    resultPayBy.setTotok(true);
                    resultPayBy.setPayby(false);
                } else {
                    resultPayBy.setTotok(false);
                    resultPayBy.setPayby(false);
                }

            }

            // A pending ScanBridge event receives the raw string instead of scanListener and is
            // cleared afterwards; if its callback throws, the exception is printed and the event
            // is left uncleared.
            Option<CallbackScanResultEvent> eOpt = ScanBridge.currentScanResultEvent();
            Log.d("LIB_SCANNER", "web scan result: " + eOpt);
            if (eOpt.isSome()) {
                try {
                    eOpt.foreach(action -> {
                        action.callback.engulf(result);
                    });
                    Log.d("LIB_SCANNER", "ScanBridge callback invoked");
                    ScanBridge.clearCurrentScanResultEvent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The local copy keeps the null check and the call on the same reference, even if
                // the static field is reassigned in between.
                ScanListener temp = scanListener;
                if (temp != null) {
                    temp.onScanSucess(resultPayBy);
                } else {
                    Log.e("LIB_SCANNER", " scan unKnow error");
                }
            }
        }
        // Runs for every call, so a repeated detection still closes the screen.
        finish();
    }

    @Override
    public void onPermissionDenied(int requestCode, List<String> permissions) {
        parseCode(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the grant results so PermissionManager can resolve the request that was started
        // with the same code.
        PermissionManager.register().onPermissionRequestResult(this, requestCode, grantResults, permissions);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The request code is not examined, so camera and storage denials both report "No permission".
     */
    private void parseCode(int requestCode) {
        if(scanListener!=null) {
            scanListener.onScanFail("No permission");
        }
    }

    @Override
    public void onPermissionReject(int i, List<String> rejectPermissionList) {
        parseCode(i);
    }


    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("LIB_SCANNER", "打开相机出错");
        if(scanListener!=null) {
            scanListener.onScanFail("Open Camera failed");
        }
    }


    /**
     * Brightness changes are ignored.
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

}
