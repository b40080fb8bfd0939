/*
 * Serves one short request per launch from a caller or a JS callback: a runtime permission, system
 * data (location, album or camera image, video, contact), or a BLE, risk verification, share or
 * contact-pick operation. The static starters store the request type and the caller's callback in
 * static fields, then start the activity; onCreate reads the "code" or "params" extra and branches
 * on that type. Permission outcomes come back through PermissionCallback and the
 * @Permission-annotated methods, and picker or camera results come back through onActivityResult.
 * BLE events arrive on the EventManager bus, which is subscribed in onCreate and ended in
 * onDestroy, and the listener methods at the end answer them. Most answers invoke whichever
 * callback is set, clear it and finish the screen.
 */
package com.evdatro.android.applet.view;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evdatro.android.base.ble.lib_ble.BikeBle;
import com.evdatro.android.base.ble.lib_ble.bean.CharacteristicValues;
import com.evdatro.android.base.ble.lib_ble.bean.NotifyMessage;
import com.evdatro.android.base.ble.lib_ble.bean.UUIDMessage;
import com.evdatro.android.base.ble.lib_ble.interfaces.BaseNotifyListener;
import com.evdatro.android.base.ble.lib_ble.manager.EventManager;
import com.evdatro.android.base.ble.lib_ble.utils.HexUtils;
import com.evdatro.android.contact.api.ContactApi;
import com.evdatro.android.contact.api.model.ContactsItem;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.rskidf.common.domain.event.EventType;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.rskidf.launcher.IdentifyLauncher;
import com.evdatro.android.webview.view.PhotoDelegate;
import com.evdatro.android.webview.view.business.ble.BleManager;
import com.evdatro.android.webview.view.business.loc.LocManager;
import com.evdatro.android.webview.view.permission.PermissionCallback;
import com.evdatro.android.webview.view.permission.PermissionManager;
import com.evdatro.android.webview.view.permission.value.Permission;
import com.evdatro.android.webview.view.permission.value.PermissionStatus;
import com.evdatro.android.webview.view.util.ShareUtil;
import com.evdatro.android.webview.view.util.StatusBarUtil;
import com.evdatro.android.webview.view.util.Utils;
import com.evdatro.android.webview.view.value.Contact;
import com.evdatro.android.webview.view.value.RiskIdentifyRequest;
import com.evdatro.android.webview.view.value.RiskIdentifyResult;
import com.evdatro.android.webview.view.value.ShareParam;
import com.evdatro.android.webview.view.value.ble.BleData;
import com.evdatro.android.webview.view.value.ble.BleDevice;
import com.evdatro.android.webview.view.value.loc.BestLocation;
import com.evdatro.android.widget.dialog.CommonDialog;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;

import io.dcloud.feature.sdk.DCUniMPJSCallback;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most request state is static, so it carries over between the separate instances started for one
 * sequence of calls: a connectBleDevice instance stores mAddress, and a later sendBleData instance
 * writes to that address. Each start overwrites mType and its own callback field.
 */
public class PermissionActivity extends Activity implements PermissionCallback,
        BaseNotifyListener.DeviceDataListener, BaseNotifyListener.DeviceListener {
    private static final String TAG = "PermissionActivity";
    /**
     * Set by getSystemDataByPermissionCode and answered with JSON or an empty string. Several
     * paths null it after use so that later events don't answer a second time.
     */
    public static OnGetSystemDataCallback mOnGetSystemDataCallback;
    /**
     * Set by startPermissionActivity; each report sets it to null right after sending, so one
     * request gets one PermissionStatus.
     */
    public static OnPermissionCallback onPermissionCallback;
    private String videoPath = "";
    private String imagePath = "";
    /**
     * Comes from the "code" extra; -1 means the start carried no code, which sends onCreate to the
     * params branch.
     */
    private int code = -1;
    /**
     * Read by onCreate to choose a branch, so it must be set before startActivity, and every
     * starter does that.
     */
    private static StartType mType;
    /**
     * JSON from the "params" extra; getStringExtra gives null when the extra is absent, and
     * TextUtils.isEmpty treats that as empty.
     */
    private String params = "";
    /**
     * Static so later instances see the same manager; each onCreate assigns it again from
     * BleManager.getInstance.
     */
    private static BleManager bleManager;
    /**
     * The four UUID fields are filled in the connect branch and read in onDeviceServiceDiscover on
     * the same instance.
     */
    private String uuidServer;
    private String uuidDescriptor;
    private String uuidWrite;
    private String uuidRead;
    /**
     * JS callback for requests that carry params; most answering paths set it to null after
     * invoking it, so a later BLE or picker event has nothing to answer.
     */
    private static DCUniMPJSCallback functionCallback;
    /**
     * Address of the last device passed to connectBleDevice; sendBleData writes to it and never
     * takes an address from its own params.
     */
    private static String mAddress;
    /**
     * True when the connect params name the producer compared in onCreate; then only notifications
     * starting with "FE" are answered.
     */
    private boolean onlyFE;
    /**
     * Lets onDeviceNotifyMessage answer only the first matching notification this instance sees.
     */
    private boolean isFirst = true;
    private LocationManager locationManager;
    private LocationListener locationlistener;
    /**
     * Set by the location listener; the timer's onFinish checks it to decide whether to send the
     * failed-location reply.
     */
    private boolean hasGotLocation;
    /**
     * Polls for a location for three seconds; it is cancelled when a fix arrives or when the
     * activity is destroyed.
     */
    private CountDownTimer timer;

    /**
     * Stores the callback and type statically, then starts the activity with the permission code,
     * so onCreate's ONLYPERMISSION branch asks PermissionManager for that code.
     */
    public static void startPermissionActivity(Context context, StartType type, int code, OnPermissionCallback callback) {
        onPermissionCallback = callback;
        mType = type;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    /**
     * Same launch as startPermissionActivity but with a data callback, so onCreate's
     * ONLYSYSTEMDATA branch fetches the data behind the code.
     */
    public static void getSystemDataByPermissionCode(Context context, StartType type, int code, OnGetSystemDataCallback onGetSystemDataCallback) {
        mOnGetSystemDataCallback = onGetSystemDataCallback;
        mType = type;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }


    /**
     * Starts the activity for a request whose details travel as JSON params; a null context
     * returns before any static field is changed.
     */
    public static void interactiveBle(Context context, String jsonData, StartType type, DCUniMPJSCallback function) {
        if (context == null) {
            return;
        }
        functionCallback = function;
        mType = type;
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra("params", jsonData);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_permission);
        StatusBarUtil.setTranslucentStatus(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Log.e(TAG, "onCreate: mOnGetSystemDataCallback: " + mOnGetSystemDataCallback);
        code = getIntent().getIntExtra("code", -1);
        params = getIntent().getStringExtra("params");
        bleManager = BleManager.getInstance(this);
        // init and subscribe must run before the BLE calls in the branches below, so events raised
        // by those calls reach onMessageEvent.
        EventManager.init();
        EventManager.subscribe(this::onMessageEvent);
        // The listener is built before the dispatch below, so getLocation, which is reached from
        // permission callbacks, has a listener to pass to LocManager.
        locationlistener = new LocationListener() {
            // 位置监听回调接口
            @Override
            public void onLocationChanged(Location bestLocation) {
                // Marked first, so the timer's onFinish, if it still fires, does not report a
                // failure.
                hasGotLocation = true;
                Map<String, Object> map = new HashMap<>();
                // Coordinates are sent as strings with 12 decimals and a dot separator, not as
                // numbers.
                String longitude = formatNum(bestLocation.getLongitude());
                String latitude = formatNum(bestLocation.getLatitude());
                map.put("latitude", latitude);
                map.put("longitude", longitude);
                map.put("provider", bestLocation.getProvider());
                // isEnable true marks a real fix; the failure reply carries false with null
                // coordinates.
                map.put("isEnable", true);
                // Stops polling, because further ticks would show the loading dialog and request a
                // location again.
                if (timer != null) {
                    timer.cancel();
                }
                // Only the system-data flow is answered here; nulling the callback means a second
                // fix from the still-registered listener is dropped.
                if (mOnGetSystemDataCallback != null) {
                    LoadingDialog.finishLoading();
                    mOnGetSystemDataCallback.onGetSystemData(10001, new Gson().toJson(map));
                    mOnGetSystemDataCallback = null;
                    finish();
                }
            }
        };

        // A code extra takes priority over params. With neither extra, or with a type no branch
        // handles, onCreate leaves the screen open with nothing to do.
        if (code != -1) {
            if (mType == StartType.ONLYPERMISSION) {
                // The outcome returns through onRequestPermissionsResult and PermissionManager,
                // which was given this activity as the callback.
                PermissionManager.getInstance().requestPermission(this, code, this);
            } else if (mType == StartType.ONLYSYSTEMDATA) {
                dispatchRequestSystemData(code);
            }
        } else if (!TextUtils.isEmpty(params)) {
            if (mType == StartType.getBleServiceStatus) {
                // Answers at once and finishes; no bus event is awaited.
                callbackBleStatus();
            } else if (mType == StartType.stopScanBleDevices) {
                // Starts the service if needed so the stop call has a running service to act on.
                if (!bleManager.bleIsRunning(this)) {
                    bleManager.startBleService(this);
                }
                bleManager.stopScanDevice();
                functionCallback = null;
                finish();
            } else if (mType == StartType.scanBleDevices) {
                if (!bleManager.bleIsRunning(this)) {
                    bleManager.startBleService(this);
                }
                // The screen stays open; onDeviceScanner with a list answers and finishes it.
                bleManager.startScanDevice();
            } else if (mType == StartType.connectBleDevice) {
                if (!bleManager.bleIsRunning(this)) {
                    bleManager.startBleService(this);
                }
                // A JSON error is only logged, and the screen then stays open without answering.
                try {
                    JSONObject bleDevice = new JSONObject(params);
                    uuidServer = bleDevice.optString("uuidServer");
                    uuidDescriptor = bleDevice.optString("uuidDescriptor");
                    uuidWrite = bleDevice.optString("uuidWrite");
                    uuidRead = bleDevice.optString("uuidRead");
                    final String address = bleDevice.optString("address");
                    onlyFE = TextUtils.equals(bleDevice.optString("producers"), "oumi");
                    Log.e(TAG, "onlyFE:" + onlyFE);
                    // Any UUID that is missing or empty in params falls back to the fixed default
                    // on its line.
                    uuidServer = TextUtils.isEmpty(uuidServer) ? "0783b03e-8535-b5a0-7140-a304d2495cb7" : uuidServer;
                    uuidDescriptor = TextUtils.isEmpty(uuidDescriptor) ? "00002902-0000-1000-8000-00805f9b34fb" : uuidDescriptor;
                    uuidWrite = TextUtils.isEmpty(uuidWrite) ? "0783b03e-8535-b5a0-7140-a304d2495cba" : uuidWrite;
                    uuidRead = TextUtils.isEmpty(uuidRead) ? "0783b03e-8535-b5a0-7140-a304d2495cb8" : uuidRead;
                    // The answer arrives later: onDeviceServiceDiscover registers the device, and
                    // onDeviceRegister replies.
                    bleManager.connectBleDevice(this, address);
                    mAddress = address;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (mType == StartType.sendBleData) {
                // The hex payload is written to mAddress from an earlier connect; the reply is the
                // next qualifying device notification this instance receives.
                BleData bleData = new Gson().fromJson(params, BleData.class);
                // Reset so that the first notification after this write is answered.
                isFirst = true;
                // Each screen's bus is new (the last one's onDestroy ended it), so the BLE service
                // is made to listen on this one for the write.
                bleManager.startBleService(this);
                bleManager.writeHex2Ble(bleData.data, mAddress);
            } else if (mType == StartType.closeBleService) {
                // The only branch that stops the service; connections made earlier stay up until
                // this call.
                bleManager.stopBleService(this);
                finish();
            } else if (mType == StartType.openRisk) {
                Gson gson = new Gson();
                // Only identifyMethods, identifyTicket and eventType from the request reach the
                // launcher.
                RiskIdentifyRequest hint = gson.fromJson(params, RiskIdentifyRequest.class);
                IdentifyHint hint1 = new IdentifyHint();
                hint1.identifyMethods = hint.identifyMethods;
                hint1.identifyTicket = hint.identifyTicket;
                EventType type = EventType.with(hint.eventType);
                IdentifyLauncher.launch(this, type, hint1, verification -> {
                    // The reply is a RiskIdentifyResult built from the verification's result and
                    // message values.
                    RiskIdentifyResult result1 = new RiskIdentifyResult(verification.result().value, verification.message().value);
                    functionCallback.invoke(gson.toJson(result1));
                    finish();
                });
            } else if (mType == StartType.openShare) {
                try {
                    // A share error is only logged; on that path the delayed finish in
                    // openSystemShare is never posted.
                    openSystemShare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (mType == StartType.openPayByContact) {
                // The contact list returns the chosen item as JSON in s, which is mapped to a
                // Contact made of nickName and mobile.
                ApiUtils.getApi(ContactApi.class).startContactList(this, new EventDistribution.Callback() {
                    @Override
                    public void onResult(boolean b, String s) {
                        if (functionCallback != null) {
                            ContactsItem item = new Gson().fromJson(s, ContactsItem.class);
                            functionCallback.invoke(new Gson().toJson(new Contact(item.nickName, item.mobile)));
                            finish();
                        }
                    }
                });
            }
        }
    }


    private void openSystemShare() {
        // params are parsed as a ShareParam, and the share runs from ActivityUtils.getTopActivity
        // rather than from this activity.
        ShareParam shareParam = new Gson().fromJson(params, ShareParam.class);
        ShareUtil.getInstance().share(ActivityUtils.getTopActivity(), shareParam, StringResource.getStringByKey("applet_share_title", R.string.applet_share_title));
        // finish is posted to run 200 ms later instead of being called at once.
        new Handler().postDelayed(this::finish, 200);
    }

    private void callbackBleStatus() {
        // The enabled state is read before the service is started; the reply is
        // {"status":"active"} when it is true and "inactive" otherwise.
        boolean status = bleManager.bleIsEnable(this);
        if (!bleManager.bleIsRunning(this)) {
            bleManager.startBleService(this);
        }
        Map<String, Object> map = new HashMap<>();
        if (status) {
            map.put("status", "active");
        } else {
            map.put("status", "inactive");
        }
        String res = new Gson().toJson(map);
        functionCallback.invoke(res);
        functionCallback = null;
        finish();
    }

    private void onMessageEvent(final NotifyMessage notifyMessage) {
        // Hands each bus message to BikeBle.dealtListener with this activity as the listener, on
        // the UI thread, where the listener methods below and their finish calls then run.
        runOnUiThread(() -> BikeBle.dealtListener(this, notifyMessage));
    }

    private void dispatchRequestSystemData(int code) {
        // Codes 10007 and 10008 are refused: the screen closes and no callback is invoked.
        switch (code) {
            case 10007:
            case 10008:
                //通话
                //短信
                Log.e(TAG, "dispatchRequestSystemData: 权限未在安全列表");
                finish();
                break;
            case 10006://录像
            case 10005:
            case 10001://位置信息
                // parseGrantedPermission has no case for 10005, so a grant for that code reaches
                // only onPermissionCallback.
                PermissionManager.getInstance().requestPermission(this, code, this);
                break;
            case 10004:
                // Contacts first get an explanatory dialog, and only its right button requests the
                // permission.
                showConfirmDialog();
                //联系人
                break;
            case 10002: //相册
            case 10003: //相机
                // Album and camera share one chooser. The button pressed decides which permission
                // is asked for, while the code field keeps the original value used in replies.
                pickFile();
                break;
        }
    }

    private void showConfirmDialog() {
        CommonDialog dialog = new CommonDialog(this);
        // All four cancel settings are off, so the dialog can't be dismissed without pressing a
        // button.
        dialog.setCancelable(false);
        dialog.setOutSideCancelable(false);
        dialog.setCustomCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCustomTitle(StringResource.getStringByKey("read_contact_dialog_title", "“PayBy” Would Like to Access Your Contacts"));
        dialog.setCustomMessage(StringResource.getStringByKey("h5_read_contact_dialog_message", ""));
        dialog.setLeft(StringResource.getStringByKey("permission_dont_allow", "DON’T ALLOW"));
        dialog.setRight(StringResource.getStringByKey("permission_ok", "OK"));
        dialog.setRightClickListener(v -> PermissionManager.getInstance().requestPermission(this, code, this));
        // Refusing in the dialog sends an empty Contact without asking the system; serializeNulls
        // keeps the null fields as keys in the JSON.
        dialog.setLeftClickListener(v -> {
            Contact contact = new Contact(null, null);
            if (mOnGetSystemDataCallback != null) {
                mOnGetSystemDataCallback.onGetSystemData(code, new GsonBuilder().serializeNulls().create().toJson(contact));
                mOnGetSystemDataCallback = null;
            }
        });
        dialog.show();
    }

    public void pickFile() {
        // Cancelling the chooser closes the activity, while its camera and photo buttons lead to a
        // permission request.
        ViewHolder vh = new ViewHolder(R.layout.wv_image_select_dialog);
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(vh)
                .setCancelable(true)
                .setShowTitle(false)
                .setOnCancelListener(dialog1 -> {
                    dialog1.dismiss();
                    finish();
                })
                .setOnClickListener((dialog12, view) -> {
                    dialog12.dismiss();
                    // A fresh timestamped cache path is built on every click; the camera path is
                    // built again before the camera opens.
                    imagePath = PhotoDelegate.getInstance().getImageCachePath(this)
                            + File.separator + System.currentTimeMillis() + ".jpg";
                    if (view.getId() == R.id.wv_open_camera) {
                        requestCameraPermission();
                    } else if (view.getId() == R.id.wv_open_photo) {
                        requestAlbumPermission();
                    } else if (view.getId() == R.id.wv_cancel) {
                        dialog12.dismiss();
                    }
                }).create();
        dialog.show();
    }

    private void requestCameraPermission() {
        // Once granted, code 10003 leads to openCamera, and 10002 in the method below leads to
        // openAlbum.
        PermissionManager.getInstance().requestPermission(this, 10003, this);
    }

    private void requestAlbumPermission() {
        PermissionManager.getInstance().requestPermission(this, 10002, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionManager receives the raw result and routes it to onPermissionGranted or
        // onPermissionDenied on this activity.
        PermissionManager.getInstance().onRequestPermissionResult(this, requestCode, grantResults, permissions);
    }

    /**
     * Reports PASS to a plain permission caller, then opens the data source when a data or JS
     * callback is waiting.
     */
    @Override
    public void onPermissionGranted(int code) {
        if (onPermissionCallback != null) {
            onPermissionCallback.onPermissionCallback(code, PermissionStatus.PASS);
            onPermissionCallback = null;
        }
        if (mOnGetSystemDataCallback != null) {
            parseGrantedPermission(code);
        } else if (functionCallback != null) {
            parseGrantedPermission(code);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop: ");
    }

    /**
     * Opens the source behind a granted code. Its result comes back in onActivityResult, or, for
     * 10001, through the location listener.
     */
    private void parseGrantedPermission(int code) {
        switch (code) {
            case 10010:
                // A share grant is only logged here; no share is started from this path.
                Log.e(TAG, "openSystemShare: " + params);
                break;
            case 10001:
                getLocation();
                break;
            case 10002:
                imagePath = PhotoDelegate.getInstance().getImageCachePath(this)
                        + File.separator + System.currentTimeMillis() + ".jpg";
                PhotoDelegate.getInstance().openAlbum(this);
                break;
            case 10003:
                imagePath = PhotoDelegate.getInstance().getImageCachePath(this)
                        + File.separator + System.currentTimeMillis() + ".jpg";
                if (!PhotoDelegate.getInstance().openCamera(this, imagePath)) {
                    // A camera that cannot be opened is passed on as a cancelled result, so the
                    // non-OK path still sends the caller its empty reply.
                    onActivityResult(10002, RESULT_CANCELED, null);
                }
                break;
            case 10006:
                // Videos get an .mp4 path in the same cache folder used for images.
                videoPath = PhotoDelegate.getInstance().getImageCachePath(this)
                        + File.separator + System.currentTimeMillis() + ".mp4";
                PhotoDelegate.getInstance().openVideo(this, videoPath);
                break;
            case 10004:
                ContactDelegate.getInstance().openContact(this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Contact-picker results answer the JS callback. An OK result with both phone values empty
        // sends nothing and leaves the callback set.
        if (requestCode == ContactApi.REQUEST_CONTACT) {
            if (resultCode == RESULT_OK) {
                String phoneMayEmpty = intent.getStringExtra("country_code_phone");
                String name = intent.getStringExtra("name");
                String phoneNotEmpty = intent.getStringExtra("phone");
                // The country-code phone takes priority; the plain phone is used only when the
                // first is empty.
                if (!TextUtils.isEmpty(phoneMayEmpty) || !TextUtils.isEmpty(phoneNotEmpty)) {
                    if (!TextUtils.isEmpty(phoneMayEmpty)) {
                        Contact contact = new Contact(name, phoneMayEmpty);
                        functionCallback.invoke(new Gson().toJson(contact));
                    } else {
                        Contact contact = new Contact(name, phoneNotEmpty);
                        functionCallback.invoke(new Gson().toJson(contact));
                    }
                    functionCallback = null;
                }
            } else {
                // Any non-OK picker result sends a Contact with a null name and phone.
                Contact contact = new Contact(null, null);
                functionCallback.invoke(new Gson().toJson(contact));
                functionCallback = null;
            }
            finish();
        }

        // Every non-OK result ends here, including one passed in after a failed camera open; the
        // reply depends on the code field rather than on requestCode.
        if (resultCode != RESULT_OK) {
            if (mOnGetSystemDataCallback != null) {
                // For example, code 10003 with a cancelled camera sends an empty string; codes
                // other than 10002, 10003 and 10004 get no data reply.
                if (code == 10002 || code == 10003) {
                    mOnGetSystemDataCallback.onGetSystemData(code, "");
                } else if (code == 10004) {
                    Contact contact = new Contact(null, null);
                    mOnGetSystemDataCallback.onGetSystemData(code, new GsonBuilder().serializeNulls().create().toJson(contact));
                }
            }
            if (onPermissionCallback != null) {
                // A non-OK result is reported to a plain permission caller as REJECTFOREVER.
                onPermissionCallback.onPermissionCallback(code, PermissionStatus.REJECTFOREVER);
                onPermissionCallback = null;
            }
            Log.e(TAG, "取消操作=====");
            return;
        }

        switch (requestCode) {
            case ContactDelegate.REQUEST_CODE_CONTACT:
                // ContactDelegate builds and sends the contact reply itself, using the data
                // callback passed in.
                ContactDelegate.getInstance().parseContact(this, resultCode, intent, mOnGetSystemDataCallback);
                break;
            case 10001:
                if (mOnGetSystemDataCallback != null) {
                    // The reply is {"result": uri}, with the URI taken from the returned intent's
                    // data.
                    Log.e(TAG, "imageRes:  " + intent.getData().toString());
                    mOnGetSystemDataCallback.onGetSystemData(code, new Gson().toJson(
                            Collections.singletonMap("result", intent.getData().toString())));
                }
                break;
            case 10002:
                if (mOnGetSystemDataCallback != null) {
                    // The image URI is rebuilt from imagePath, the file built just before the
                    // camera or album opened, and not read from the intent.
                    Log.e(TAG, "cameraImaPath: " + PhotoDelegate.getInstance().getUri(this, imagePath).toString());
                    mOnGetSystemDataCallback.onGetSystemData(code, new Gson().toJson(
                            Collections.singletonMap("result", PhotoDelegate
                                    .getInstance()
                                    .getUri(this, imagePath).toString())));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy: ");
        // The BLE service and its connections outlive this per-call screen; closeBleService
        // stops them.
        EventManager.destroy();
        // Removes the listener passed to getBestLocation so that fixes stop arriving after the
        // screen is gone.
        LocManager.getInstance().disableLocationUpdate(locationManager, locationlistener);
        // Cancelling here keeps onFinish from sending a reply for a destroyed screen.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * showRational false is reported as REJECTFOREVER and true as REJECTFORONCE.
     */
    @Override
    public void onPermissionDenied(boolean showRational, int code) {
        if (onPermissionCallback != null) {
            if (!showRational) {
                onPermissionCallback.onPermissionCallback(code, PermissionStatus.REJECTFOREVER);
            } else {
                onPermissionCallback.onPermissionCallback(code, PermissionStatus.REJECTFORONCE);
            }
            onPermissionCallback = null;
        }
        // Only codes that have a denial reply are handled below; others, such as 10006, get no
        // data reply.
        if (mOnGetSystemDataCallback != null || functionCallback != null) {
            parseRejectPermission(code);
        }
    }

    private void parseRejectPermission(int requestCode) {
        Gson gson = new Gson();
        switch (requestCode) {
            case 10001:
                rejectCallbackLocationData(requestCode, gson);
                break;
            case 10002: //相册
            case 10003: //相机
                rejectCallbackAlbumData(requestCode);
                break;
            case 10004: //联系人
                rejectCallbackContactData(requestCode, gson);
                break;
            case 10010: //分享
                // A denied share closes the screen without invoking the JS callback.
                finish();
                break;
        }
    }

    private void rejectCallbackAlbumData(int requestCode) {
        if (mOnGetSystemDataCallback != null) {
            // An empty string is the refusal reply for both album and camera.
            mOnGetSystemDataCallback.onGetSystemData(requestCode, "");
        }
    }

    private void rejectCallbackContactData(int requestCode, Gson gson) {
        Contact contact = new Contact(null, null);
        if (mOnGetSystemDataCallback != null) {
            // Unlike the dialog refusal, this reply uses plain Gson without serializeNulls.
            mOnGetSystemDataCallback.onGetSystemData(requestCode, gson.toJson(contact));
        }
    }

    private void rejectCallbackLocationData(int requestCode, Gson gson) {
        // A refused location is a BestLocation with isEnable false; the timer's timeout sends this
        // same reply.
        BestLocation location = new BestLocation(null, null);
        location.isEnable = false;
        if (mOnGetSystemDataCallback != null) {
            mOnGetSystemDataCallback.onGetSystemData(requestCode, gson.toJson(location));
        }
    }

    /**
     * Handler annotated for 10006: it reports PASS, then, in the data flow, opens video recording
     * into a new .mp4 cache path.
     */
    @Permission(code = 10006)
    public void onRecordPermission() {
        if (onPermissionCallback != null) {
            onPermissionCallback.onPermissionCallback(10006, PermissionStatus.PASS);
            onPermissionCallback = null;
        }
        if (mOnGetSystemDataCallback != null) {
            videoPath = PhotoDelegate.getInstance().getImageCachePath(this)
                    + File.separator + System.currentTimeMillis() + ".mp4";
            PhotoDelegate.getInstance().openVideo(this, videoPath);
        }
    }

    /**
     * Handler annotated for 10004: it reports PASS, then opens the contact picker for the data
     * flow.
     */
    @Permission(code = 10004)
    public void onContactPermission() {
        if (onPermissionCallback != null) {
            onPermissionCallback.onPermissionCallback(10004, PermissionStatus.PASS);
            onPermissionCallback = null;
        }
        if (mOnGetSystemDataCallback != null) {
            ContactDelegate.getInstance().openContact(this);
        }
    }

    /**
     * Call-log grants only reach a plain permission caller, because dispatchRequestSystemData
     * refuses this code for data.
     */
    @Permission(code = 10007)
    public void onCallLogPermission() {
        if (onPermissionCallback != null) {
            onPermissionCallback.onPermissionCallback(10007, PermissionStatus.PASS);
            onPermissionCallback = null;
        }
    }

    /**
     * SMS grants, like call-log grants, only reach a plain permission caller.
     */
    @Permission(code = 10008)
    public void onSMSPermission() {
        if (onPermissionCallback != null) {
            onPermissionCallback.onPermissionCallback(10008, PermissionStatus.PASS);
            onPermissionCallback = null;
        }
    }

    /**
     * Handler annotated for 10002: it reports PASS, then opens the album in the data flow after
     * building a new image path.
     */
    @Permission(code = 10002)
    public void onAlbumPermission() {
        if (onPermissionCallback != null) {
            onPermissionCallback.onPermissionCallback(10002, PermissionStatus.PASS);
            onPermissionCallback = null;
        }
        if (mOnGetSystemDataCallback != null) {
            imagePath = PhotoDelegate.getInstance().getImageCachePath(this)
                    + File.separator + System.currentTimeMillis() + ".jpg";
            PhotoDelegate.getInstance().openAlbum(this);
        }
    }

    /**
     * Handler annotated for 10003: it reports PASS, then opens the camera on a new path, handing a
     * failed open to onActivityResult as a cancellation.
     */
    @Permission(code = 10003)
    public void onCameraPermission() {
        if (onPermissionCallback != null) {
            onPermissionCallback.onPermissionCallback(10003, PermissionStatus.PASS);
            onPermissionCallback = null;
        }
        if (mOnGetSystemDataCallback != null) {
            imagePath = PhotoDelegate.getInstance().getImageCachePath(this)
                    + File.separator + System.currentTimeMillis() + ".jpg";
            if (!PhotoDelegate.getInstance().openCamera(this, imagePath)) {
                onActivityResult(10002, RESULT_CANCELED, null);
            }
        }
    }

    /**
     * A granted location permission is reported as PASS only when location services are on, and as
     * REJECTFORONCE otherwise.
     */
    @Permission(code = 10001)
    public void getLocationPermission() {
        if (onPermissionCallback != null) {
            onPermissionCallback.onPermissionCallback(10001, Utils.getInstance().isLocationEnabled(this)
                    ? PermissionStatus.PASS : PermissionStatus.REJECTFORONCE);
            onPermissionCallback = null;
        }
        if (mOnGetSystemDataCallback != null) {
            getLocation();
        }
    }

    /**
     * Shares only for a JS caller, then clears that callback and finishes without invoking it.
     */
    @Permission(code = 10010)
    public void openShare() {
        if (functionCallback != null) {
            openSystemShare();
            functionCallback = null;
            finish();
        }
    }

    /**
     * Replies at once with isEnable false when location services are off. Otherwise it polls for
     * up to three seconds, and either the listener or the timeout sends the reply.
     */
    private void getLocation() {
        Gson locGson = new GsonBuilder().serializeNulls().create();
        if (!Utils.getInstance().isLocationEnabled(this)) {
            BestLocation location = new BestLocation(null, null);
            location.isEnable = false;
            runOnUiThread(() -> {
                if (mOnGetSystemDataCallback != null) {
                    mOnGetSystemDataCallback.onGetSystemData(10001, locGson.toJson(location));
                }
            });
        } else {
            if (locationManager != null) {
                if (timer != null) {
                    timer.cancel();
                }
                // A 3000 ms timer with 1000 ms steps: onTick runs at start and about once a second
                // after that, each time showing loading and requesting a best location again.
                timer = new CountDownTimer(1000 * 3, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        Log.e(TAG, "onTick: location: ");
                        LoadingDialog.showLoading(PermissionActivity.this, "", false);
                        LocManager.getInstance().getBestLocation(locationManager, locationlistener);
                    }

                    @Override
                    public void onFinish() {
                        // With no fix after three seconds, the loading dialog closes and the
                        // refusal reply is sent.
                        if (!hasGotLocation) {
                            if (mOnGetSystemDataCallback != null) {
                                LoadingDialog.finishLoading();
                                rejectCallbackLocationData(10001, new Gson());
                            }
                        }
                    }
                };
                timer.start();
            }
        }
    }

    /**
     * The format follows US conventions whatever the device locale, so 55.2708 becomes
     * "55.270800000000".
     */
    private String formatNum(double num) {
        //创建一个数值格式化对象
        NumberFormat form = NumberFormat.getInstance(Locale.US);
        //设置精确到小数点后12位
        form.setMinimumFractionDigits(12);
        // Setting both the minimum and the maximum to 12 fixes the digit count: -0.5 becomes
        // "-0.500000000000". US grouping would add commas only from 1000 upward, which latitudes
        // and longitudes never reach.
        form.setMaximumFractionDigits(12);
        return form.format(num);
    }

    @Override
    public void onDeviceWriteState(boolean b, Object o) {

    }

    @Override
    public void onDeviceReadMessage(CharacteristicValues characteristicValues, Object o) {

    }

    /**
     * Converts the notification bytes to hex on the calling thread, then decides on the UI thread
     * whether to answer.
     */
    @Override
    public void onDeviceNotifyMessage(CharacteristicValues characteristicValues, Object o) {
        byte[] byteData = characteristicValues.getByArr();
        String hexString = HexUtils.bytesToHexNew(byteData);
        runOnUiThread(() -> {
            if (functionCallback != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("result", hexString);
                // In FE-only mode notifications not starting with "FE" are dropped, and the first
                // FE one is answered before the activity finishes.
                if (isFirst) {
                    if (onlyFE) {
                        if (hexString.startsWith("FE")) {
                            functionCallback.invoke(new Gson().toJson(map));
                            isFirst = false;
                            finish();
                        }
                    } else {
                        functionCallback.invoke(new Gson().toJson(map));
                        isFirst = false;
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onDeviceScanner(BluetoothDevice device) {
        // A single scanned device is only logged; replies wait for the list callback.
        Log.e(TAG, "onDeviceScanner device:" + device.getAddress());
    }

    /**
     * Answers the scan request with a JSON list of BleDevice entries, one per device, and then
     * finishes.
     */
    @Override
    public void onDeviceScanner(List<BluetoothDevice> list) {
        Log.e(TAG, "onDeviceScanner device:" + new Gson().toJson(list));
        runOnUiThread(() -> {
            List<BleDevice> bleDeviceList = new ArrayList<>();
            for (BluetoothDevice device : list) {
                BleDevice bleDevice = new BleDevice(device.getAddress());
                bleDevice.deviceName = device.getName();
                bleDeviceList.add(bleDevice);
            }
            // A stop call has already dropped the callback when the list its stop reports arrives.
            if (functionCallback != null) {
                functionCallback.invoke(new Gson().toJson(bleDeviceList));
                functionCallback = null;
                finish();
            }
        });
    }

    @Override
    public void onDeviceConnectState(boolean b, Object o) {

    }

    /**
     * Once services are discovered, the device is registered with the UUIDs chosen in the connect
     * branch; o is passed through to BikeBle unchanged.
     */
    @Override
    public void onDeviceServiceDiscover(List<BluetoothGattService> list, Object o) {
        runOnUiThread(() -> {
            UUIDMessage uuidMessage = new UUIDMessage();
            uuidMessage.setCharac_uuid_service(uuidServer);
            uuidMessage.setCharac_uuid_write(uuidWrite);
            uuidMessage.setCharac_uuid_read(uuidRead);
            uuidMessage.setDescriptor_uuid_notify(uuidDescriptor);
            BikeBle.blueRegisterDevice(uuidMessage, o);
        });
    }

    /**
     * Answers the connect request. On success it sets write type 1 for the device and sends the
     * localized success string as status; otherwise it sends "failed".
     */
    @Override
    public void onDeviceRegister(boolean registerState, Object tag) {
        Log.e(TAG, "onDeviceRegister :" + registerState);
        runOnUiThread(() -> {
            String state;
            if (registerState) {
                BikeBle.setBlueWriteType(1, tag);
                state = getString(com.evdatro.android.webview.view.R.string.ble_con_success);
                Log.e(TAG, "onDeviceRegister register device success...");
            } else {
                state = "failed";
                Log.e(TAG, "onDeviceRegister register device fail...");
            }
            if (functionCallback != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", state);
                functionCallback.invoke(new Gson().toJson(map));
                functionCallback = null;
                finish();
            }
        });
    }

    /**
     * Receives the outcome of a plain permission request started with startPermissionActivity.
     */
    public interface OnPermissionCallback {
        void onPermissionCallback(int code, PermissionStatus permissionStatus);
    }

    /**
     * Receives the requested data as a string, either JSON or an empty string when an album or
     * camera request yields nothing.
     */
    public interface OnGetSystemDataCallback {
        void onGetSystemData(int code, String data);
    }
}
