/*
 * Routes named requests from a mini-program JavaScript bridge to native features and answers them,
 * where it answers at all, by passing a JSON string (or null) to the DCUniMPJSCallback that came
 * with the request. A single shared instance receives every call through handleEvent, which
 * switches on the event name. Bluetooth, share, risk and pay-by-contact requests are handed to
 * PermissionActivity with a StartType and the callback, and location, album and contact requests
 * go through it with a permission code. Other requests publish events on EVBus, call SDK services
 * looked up through ApiUtils, or, for the verify token, go through a WebViewPresenter whose
 * results come back to this object's View methods. The one piece of state held between calls is
 * authCallback, which getVerifyToken sets and oAuthSuccess or showError consume.
 */
package com.evdatro.android.applet.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evdatro.android.authorize.domain.value.oauth.OAuthToken;
import com.evdatro.android.authorize.view.OAuthLauncher;
import com.evdatro.android.authorize.view.OAuthListener;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.RouteEvents;
import com.evdatro.android.events.domain.event.capctrl.OpenResetPwdEvent;
import com.evdatro.android.events.domain.event.capctrl.OutDataEvent;
import com.evdatro.android.events.domain.event.capctrl.RecordFromH5Event;
import com.evdatro.android.events.domain.event.scan.CallbackScanResultEvent;
import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSAccessTokenExpired;
import com.evdatro.android.payment.kyc.api.KycApi;
import com.evdatro.android.payment.kyc.api.OnVerifyCallback;
import com.evdatro.android.security.HexString;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.session.Session;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.OptionToResultMTL;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unsafe.Cast;
import com.evdatro.android.webview.domain.service.ApplicationService;
import com.evdatro.android.webview.domain.value.JSResult;
import com.evdatro.android.webview.domain.value.OAuthCondition;
import com.evdatro.android.webview.domain.value.ShippingAddressResps;
import com.evdatro.android.webview.presenter.WebViewPresenter;
import com.evdatro.android.webview.view.permission.PermissionManager;
import com.evdatro.android.webview.view.permission.value.PermissionStatus;
import com.evdatro.android.webview.view.util.Utils;
import com.evdatro.android.webview.view.value.PayResult;
import com.evdatro.android.webview.view.value.PayTask;
import com.evdatro.android.webview.view.value.SMSParam;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.cashdesk.api.CashDeskBootConfig;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.PaymentResultCallback;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;

import io.dcloud.feature.sdk.DCUniMPJSCallback;
import io.dcloud.feature.sdk.DCUniMPSDK;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the WebViewPresenter.View, so the presenter created in the constructor reports loading,
 * success and errors back to this same singleton.
 */
public class AppletEventHandler implements WebViewPresenter.View {
    String TAG = "AppletEventHandler";
    /**
     * Overwritten on every handleEvent call, so it always refers to the context of the most recent
     * request.
     */
    private Context mContext;
    /**
     * Created eagerly with a private constructor, so every caller shares one presenter and one
     * pending authCallback.
     */
    private static final AppletEventHandler instance = new AppletEventHandler();

    public static AppletEventHandler getInstance() {
        return instance;
    }

    private final WebViewPresenter mWebPresenter;
    /**
     * Holds the caller waiting for a getVerifyToken result; it is answered once and then cleared,
     * and a second getVerifyToken before a result arrives replaces it, leaving the first caller
     * without a reply.
     */
    private DCUniMPJSCallback authCallback;

    private AppletEventHandler() {
        // Passing this as the View is what routes oAuthSuccess, showError and the loading calls
        // back to the overrides below.
        mWebPresenter = new WebViewPresenter(new ApplicationService(), this);
    }

    /**
     * Dispatches on the exact event string; a name that matches no case falls through silently and
     * the callback is never invoked, and a null eventName makes the String switch throw
     * NullPointerException.
     */
    public void handleEvent(Context context, String eventName, String data, DCUniMPJSCallback function) {
        mContext = context;

        switch (eventName) {
            case "scanBluetoothDevices":
                startScanBlueDevices(data, function);
                break;
            case "getBluetoothServiceStatus":
                getBleServiceStatus(data, function);
                break;
            case "stopScanBluetoothDevices":
                stopScanBlueDevices(data, function);
                break;
            case "openBluetoothAndConnect":
                connectBleDevice(data, function);
                break;
            case "isUserCGSAccessTokenValid":
                validAccessToken(context, eventName, data, function);
                break;
            case "requestRefreshCGSAccessToken":
                refreshAccessToken(context, eventName, data, function);
                break;
            case "nativeRoute":
                openNative(data, function);
                break;
            case "openSystemShare":
                openSystemShare(data, function);
                break;
            case "openSystemContact":
                openContact(data, function);
                break;
            case "requestPermission":
                requestPermission(data, function);
                break;
            case "isPermissionHasGranted":
                hasPermission(data, function);
                break;
            case "getPublicHeads":
                handlePublicHeader(function);
                break;
            case "handleGuard":

                break;
            case "customMonitorEvent":
                handleCountly(data);
                break;

            case "getCurrentLocation":
                requestLocation(data, function);
                break;
            case "sendBluetoothData":
                sendBleData(data, function);
                break;
            case "callbackBluetoothData":
                callbackBleDataToWeb(context, data, function);
                break;
            case "openCashDesk":
                doOpenCashDesk(data, function);
                break;
            case "openAlbum":
                openAlbum(data, function);
                break;
            case "openRiskIdentify":
                openRisk(data, function);
                break;
            case "openScanner":
                openScanner(data, function);
                break;
            case "sendSMS":
                openSendSMS(data);
                break;
            case "openBotimOAuth":
                openBotimOAuth(data, function);
                break;
            case "iapProtocolCallback":
                callbackIAP(context, data);
                break;
            case "openOAuth":
                openOAuth(context, data, function);
                break;
            case "getAppAccessToken":
                callbackAccessToken(data, function);
                break;
            case "shareToInAppFriends":
                shareTTK(data, function);
                break;
            case "openBotimApplets":
                openBotimApplet(data, function);
                break;
            case "recordAppsFlyerEvent":
                // The payload is forwarded unparsed inside a RecordFromH5Event; nothing is sent
                // back to the JavaScript side.
                Log.d(TAG, "recordEvent:" + data);
                RecordFromH5Event event = new RecordFromH5Event(OutDataEvent.RawData.with(data));
                EVBus.getInstance().publish(event);
                break;
            case "getVerifyToken":
                getVerifyToken(data, function);
                break;
            case "closeBluetoothService":
                closeBleService(data, function);
                break;
            case "openPayByContact":
                openPayByContact(context, data, function);
                break;
        }
    }

    /**
     * The context argument is not used; PermissionActivity receives the raw data and the callback
     * and is the one that answers.
     */
    private void openPayByContact(Context context, String data, DCUniMPJSCallback function) {
        PermissionActivity.interactiveBle(ActivityUtils.getTopActivity(), data, StartType.openPayByContact, function);
    }

    private void handleCountly(String data) {

    }

    /**
     * The result is not produced here: the presenter's oAuth call later reaches oAuthSuccess or
     * showError, which reply through the stored authCallback. If data is null, Gson returns null
     * and reading request.appDomain throws NullPointerException before the callback is stored for
     * use.
     */
    private void getVerifyToken(String data, DCUniMPJSCallback function) {
        authCallback = function;
        OAuthCondition request = new Gson().fromJson(data, OAuthCondition.class);
        Log.e(TAG, "getVerifyToken: " + new Gson().toJson(request));
        // A fresh condition is built from only appDomain and codeChallenge, so any other fields in
        // the request are dropped.
        OAuthCondition condition = new OAuthCondition(request.appDomain, request.codeChallenge);
        mWebPresenter.oAuth(condition);
    }

    /**
     * Only announces the expired token on the bus; this method does not invoke the callback
     * itself.
     */
    private void refreshAccessToken(Context context, String eventName, String data, DCUniMPJSCallback function) {
        CGSAccessTokenExpired ev = new CGSAccessTokenExpired();
        EVBus.getInstance().publish(ev);
    }

    /**
     * Replies {"isValid":false} when the credential lookup returns an error and otherwise
     * {"isValid":true} only when the access token string is non-empty; Session.init runs first so
     * the lookup has a context.
     */
    private void validAccessToken(Context context, String eventName, String data, DCUniMPJSCallback function) {
        Session.init(context);
        boolean isValid;
        Option<ModelError> modelErrorOption = Session.currentUserCredential().leftValue();
        if (modelErrorOption.isSome()) {
            isValid = false;
        } else {
            // The right side is read only after the left side of the same lookup was found empty,
            // which is what keeps unsafeGet from failing here.
            UserCredential valueOption = Session.currentUserCredential().rightValue().unsafeGet();
            String token = valueOption.accessToken().value;
            Log.e(TAG, "是否有效： token: " + !TextUtils.isEmpty(token));
            isValid = !TextUtils.isEmpty(token);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("isValid", isValid);
        function.invoke(new Gson().toJson(map));
    }

    /**
     * Each Bluetooth-related handler from here down passes the top activity, the raw data and the
     * callback to PermissionActivity.interactiveBle and differs only in the StartType, so the
     * reply comes from that activity.
     */
    private void closeBleService(String data, DCUniMPJSCallback function) {
        PermissionActivity.interactiveBle(ActivityUtils.getTopActivity(), data, StartType.closeBleService, function);
    }

    private void callbackBleDataToWeb(Context context, String data, DCUniMPJSCallback function) {
    }

    private void sendBleData(String data, DCUniMPJSCallback function) {
        PermissionActivity.interactiveBle(ActivityUtils.getTopActivity(), data, StartType.sendBleData, function);
    }

    private void connectBleDevice(String data, DCUniMPJSCallback function) {
        PermissionActivity.interactiveBle(ActivityUtils.getTopActivity(), data, StartType.connectBleDevice, function);
    }

    private void stopScanBlueDevices(String data, DCUniMPJSCallback function) {
        PermissionActivity.interactiveBle(ActivityUtils.getTopActivity(), data, StartType.stopScanBleDevices, function);
    }

    private void startScanBlueDevices(String data, DCUniMPJSCallback function) {
        PermissionActivity.interactiveBle(ActivityUtils.getTopActivity(), data, StartType.scanBleDevices, function);
    }

    private void getBleServiceStatus(String data, DCUniMPJSCallback function) {
        PermissionActivity.interactiveBle(ActivityUtils.getTopActivity(), data, StartType.getBleServiceStatus, function);
    }


    /**
     * Asks PermissionActivity for system data under code 10001; when the JSON arrives it is
     * forwarded unchanged, then the activity is finished and the static callback cleared so a
     * later request starts without it.
     */
    private void requestLocation(String data, DCUniMPJSCallback function) {
        PermissionActivity.getSystemDataByPermissionCode(ActivityUtils.getTopActivity(), StartType.ONLYSYSTEMDATA, 10001, new PermissionActivity.OnGetSystemDataCallback() {
            @Override
            public void onGetSystemData(int permissionCode, String json) {
                function.invoke(json);
                ActivityUtils.finishActivity(PermissionActivity.class);
                PermissionActivity.mOnGetSystemDataCallback = null;
            }
        });
    }


    /**
     * clientId falls back to an empty string when absent; malformed JSON is only printed and the
     * callback is never invoked.
     */
    private void openOAuth(Context context, String data, DCUniMPJSCallback function) {
        try {
            String clientId = new JSONObject(data).optString("clientId");
            OAuthLauncher.launchAppletOAuth(context, clientId, new OAuthListener() {
                @Override
                public void onOAuth(OAuthToken oAuthToken) {
                    // The token object is serialized as is with Gson, so its field names become
                    // the reply's keys.
                    function.invoke(new Gson().toJson(oAuthToken));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * permissionCode is read as a string and then parsed, so a missing key gives "" and a
     * NumberFormatException, which is caught and leaves the caller without a reply.
     */
    private void requestPermission(String data, DCUniMPJSCallback function) {
        try {
            String permissionCode = new JSONObject(data).optString("permissionCode");
            int requestPermissionCode = Integer.parseInt(permissionCode);
            Log.e(TAG, "requestPermissionCode: " + requestPermissionCode);
            // Code 10009 is answered with PASS at once, without starting PermissionActivity or
            // asking the system.
            if (requestPermissionCode == 10009) {
                callbackPermissionStatus(PermissionStatus.PASS, function);
            } else {
                // For any other code the status chosen in PermissionActivity is forwarded, after
                // which the activity is finished and its static callback cleared.
                PermissionActivity.startPermissionActivity(ActivityUtils.getTopActivity(), StartType.ONLYPERMISSION, requestPermissionCode, (permissionCode1, status) -> {
                    callbackPermissionStatus(status, function);
                    ActivityUtils.finishActivity(PermissionActivity.class);
                    PermissionActivity.mOnGetSystemDataCallback = null;
                });
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replies with a one-key object such as {"status": status.status}; a null callback is skipped
     * rather than throwing.
     */
    private void callbackPermissionStatus(PermissionStatus status, DCUniMPJSCallback mCallback) {
        Map<String, String> map = Collections.singletonMap("status", status.status);
        if (mCallback != null) {
            mCallback.invoke(new Gson().toJson(map));
        }
    }

    private void openRisk(String data, DCUniMPJSCallback function) {
        PermissionActivity.interactiveBle(ActivityUtils.getTopActivity(), data, StartType.openRisk, function);
    }

    /**
     * Adds monitorKey "user_id" and, when possible, monitorValue to the share payload, then hands
     * it to the SDK; the callback is never invoked here.
     */
    private void shareTTK(String data, DCUniMPJSCallback function) {
        Log.d(TAG, "shareToFriends:" + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            jsonObject.put("monitorKey", "user_id");
            // Derives monitorValue in three steps: SHA-256 of the user id as hex, then MD5 of that
            // hex string's bytes, then hex again; a missing user id or any failed step
            // short-circuits to a ModelError on the left.
            Result<ModelError, HexString> split = Session.currentUserId()
                    .flatMap(e -> OptionToResultMTL.toResult(PayBySecurity.sha256(SourceString.with(e.value)), () -> ModelError.fromLocalException(new RuntimeException("SHA256 failed: " + e))))
                    .flatMap(e -> Result.trying(() -> HexString.encodeBytes(MessageDigest.getInstance("md5").digest(e.value.getBytes()))).mapLeft(ModelError::fromLocalException))
                    .flatMap(e -> OptionToResultMTL.toResult(e, () -> ModelError.fromLocalException(new RuntimeException("MD5 failed"))));
            // On failure the error is only logged and the share still goes ahead without
            // monitorValue.
            if (split.isRight()) {
                jsonObject.put("monitorValue", split.rightValue().unsafeGet().value);
            } else {
                split.leftValue().foreach(p -> Log.d(TAG, p.message));
            }
            ApiUtils.getApi(SDKApi.class).shareToFriends(ActivityUtils.getTopActivity(), jsonObject.toString());
        } catch (JSONException e) {
            Log.d(TAG, "error: " + e.getMessage());
        }

    }

    /**
     * Parsing and re-serializing means malformed JSON is logged and never reaches openApplets; the
     * callback is not used.
     */
    private void openBotimApplet(String data, DCUniMPJSCallback function) {
        Log.d(TAG, "openBotimApplets:" + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            ApiUtils.getApi(SDKApi.class).openApplets(jsonObject.toString());
        } catch (JSONException e) {
            Log.e(TAG, "error: " + e.getMessage());
        }

    }

    /**
     * Passes the raw request to the SDK and relays its string result to the callback unchanged;
     * any exception thrown while starting is caught and printed.
     */
    private void openBotimOAuth(String req, DCUniMPJSCallback function) {
        try {
            Log.e(TAG, "openBotimOAuth:" + req);
            ApiUtils.getApi(SDKApi.class).getAuthCode(ActivityUtils.getTopActivity(),
                    req, s -> function.invoke(s));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an implicit broadcast carrying the state value, or "" when the key is absent, under
     * the extra "result_protocol"; any receiver registered for that action gets it, and no reply
     * goes to the caller.
     */
    private void callbackIAP(Context context, String data) {
        try {
            String iapState = new JSONObject(data).optString("state");
            Log.e(TAG, "iapState: " + iapState);
            Intent intent = new Intent();
            intent.setAction("com.evdatro.www.action");
            intent.putExtra("result_protocol", iapState);
            context.sendBroadcast(intent);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Malformed JSON makes Gson throw JsonSyntaxException, which this method does not catch; no
     * reply is sent.
     */
    private void openSendSMS(String json) {
        SMSParam smsParam = new Gson().fromJson(json, SMSParam.class);
        Utils.sendSMS(ActivityUtils.getTopActivity(), smsParam);
    }

    /**
     * When needResult is true and a callback exists, a result listener is published on the bus
     * before the scan route is triggered, and the scanned string is relayed to the callback;
     * otherwise the scanner opens with no reply path.
     */
    private void openScanner(String data, DCUniMPJSCallback function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            boolean needResult = jsonObject.optBoolean("needResult");
            if (needResult && function != null) {
                CallbackScanResultEvent event = new CallbackScanResultEvent(s -> {
                    function.invoke(s);
                });
                EVBus.getInstance().publish(event);
            }
            WeakReference<Activity> weakReferenceActivity = new WeakReference<>(ActivityUtils.getTopActivity());
            // Option.lift turns a null top activity into an empty option rather than passing null
            // to CapCtrl.
            CapCtrl.processDataWithTrust("native://payby/payby/scan", Option.lift(weakReferenceActivity.get()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses code 10002 and forwards the JSON unchanged; unlike the location handler, this callback
     * finishes the activity but does not clear the static callback.
     */
    private void openAlbum(String data, DCUniMPJSCallback function) {
        PermissionActivity.getSystemDataByPermissionCode(ActivityUtils.getTopActivity(), StartType.ONLYSYSTEMDATA, 10002, (permissionCode, json) -> {
            Log.e(TAG, "openAlbum: " + json);
            function.invoke(json);
            ActivityUtils.finishActivity(PermissionActivity.class);
        });

    }

    /**
     * Only the token from PayTask goes into the boot config; isShowCustomResultPage decides
     * afterwards whether the cash desk's own result page is also shown.
     */
    private void doOpenCashDesk(String json, DCUniMPJSCallback function) {
        Gson gson = new Gson();
        PayTask payTask = gson.fromJson(json, PayTask.class);

        CashDeskBootConfig.Builder configBuilder = new CashDeskBootConfig.Builder();
        CashDeskBootConfig cashDeskBootConfig = configBuilder.setToke(payTask.token).build();
        ApiUtils.getApi(CashdeskApi.class).startCashdesk(ActivityUtils.getTopActivity(), cashDeskBootConfig, new PaymentResultCallback() {
            @Override
            public void gotoPaymentResultView(Context context, PayResultWrap payResultWrap) {
                // With a null callback nothing happens, so neither a reply nor the built-in result
                // page appears.
                if (function != null) {
                    PayResult payResult = new PayResult();
                    payResult.status = transferPaymentResult(payResultWrap.paymentStatus.code);
                    Log.e(TAG, "payResult:" + payResult.status);
                    function.invoke(gson.toJson(payResult));
                    // The reply is sent first; the cash desk result page is opened only when the
                    // caller did not ask to show its own page.
                    if (!payTask.isShowCustomResultPage) {
                        ApiUtils.getApi(CashdeskApi.class).startCashdeskResult(ActivityUtils.getTopActivity(), payResultWrap);
                    }
                }
            }

            @Override
            public void onCancel() {
                if (function != null) {
                    PayResult payResult = new PayResult();
                    payResult.status = "failed";
                    function.invoke(gson.toJson(payResult));
                }
            }
        }, null);
    }

    /**
     * Folds the cash desk status codes into three values for the JavaScript side; any code not
     * listed keeps the default "failed", for example "PAYING" gives "processing", "REFUNDED" gives
     * "failed" and "UNKNOWN" gives "failed". A null code makes the String switch throw
     * NullPointerException.
     */
    private String transferPaymentResult(String data) {
        String result = "failed";
        switch (data) {
            case "SUCCESS":
                result = "successful";
                break;
            case "FAIL":
                result = "failed";
                break;
            case "PAID":
                result = "successful";
                break;
            case "PAYING":
                result = "processing";
                break;
            case "INIT":
                result = "processing";
                break;
            case "APPLY":
                result = "processing";
                break;
            case "SUBMIT":
                result = "processing";
                break;
            case "REFUNDED":
                result = "failed";
                break;
            case "PENDING":
                result = "processing";
                break;
            case "ROLLING_PROCESS":
                result = "processing";
                break;
            case "processing":
                result = "failed";
                break;
        }
        return result;
    }

    private void handlePublicHeader(DCUniMPJSCallback function) {
        Map<String, String> headers = this.addHeader();
        function.invoke(new Gson().toJson(headers));
    }

    /**
     * Each header is added only when its lookup succeeds, so a failed lookup leaves the key out
     * rather than mapping it to null; for example, with no user id the map has no "userId" key.
     * From the network layer only the two session header names are copied.
     */
    private Map<String, String> addHeader() {
        Map<String, String> oldHeaders = new HashMap<>();
        Env.findDeviceID().rightValue().foreach(e -> oldHeaders.put("X-Device-Id", e.value));
        Env.findCurrentLang().rightValue().foreach(k -> oldHeaders.put("Content-Language", k.value));
        Env.findCurrentSdkVersion().rightValue().foreach(k -> oldHeaders.put("X-Sdk-Version", k.value));
        Env.findCurrentHostApp().rightValue().foreach(k -> oldHeaders.put("X-Host-App", k.value));
        Session.currentUserId().rightValue().foreach(k -> oldHeaders.put("userId", k.value));
        Env.findCurrentHostAppVersion().rightValue().foreach(k -> oldHeaders.put("X-Host-App-Version", k.value));
        CGS.currentHeaders().filter(s -> s.name.equals("X-Tmx-Session") || s.name.equals("Tmx-Session")).foreach(k -> oldHeaders.put(k.name, k.value));
        return oldHeaders;
    }


    /**
     * Parses the code the same way as requestPermission, and bad input is logged with no reply.
     * Code 10009 is answered with a {"status": ...} object, while every other code gets
     * {"hasPermission": true|false}, so callers see two reply shapes.
     */
    private void hasPermission(String data, DCUniMPJSCallback function) {
        Log.e(TAG, "permissionHasGranted: " + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            String permissionCode = jsonObject.optString("permissionCode");
            int requestPermissionCode = Integer.parseInt(permissionCode);
            if (requestPermissionCode == 10009) {
                callbackPermissionStatus(PermissionStatus.PASS, function);
            } else {
                boolean hasPermission = PermissionManager.getInstance().hasPermission(ActivityUtils.getTopActivity(), Integer.parseInt(permissionCode));
                function.invoke(new Gson().toJson(Collections.singletonMap("hasPermission", hasPermission)));
            }
        } catch (JSONException | NumberFormatException e) {
            Log.e(TAG, "error: " + e.getMessage());
        }
    }

    /**
     * Uses code 10004 and forwards the JSON unchanged, finishing PermissionActivity without
     * clearing its static callback.
     */
    private void openContact(String data, DCUniMPJSCallback function) {
        PermissionActivity.getSystemDataByPermissionCode(ActivityUtils.getTopActivity(), StartType.ONLYSYSTEMDATA, 10004, new PermissionActivity.OnGetSystemDataCallback() {
            @Override
            public void onGetSystemData(int permissionCode, String json) {
                function.invoke(json);
                ActivityUtils.finishActivity(PermissionActivity.class);
            }
        });
    }

    private void openSystemShare(String data, DCUniMPJSCallback function) {
        PermissionActivity.interactiveBle(ActivityUtils.getTopActivity(), data, StartType.openShare, function);
    }

    /**
     * needCallback defaults to false, and then the route is published with no way to answer; with
     * it set, the route result is wrapped as {"result": result}, and a null callback at that time
     * is skipped.
     */
    private void openNative(String data, DCUniMPJSCallback function) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String routerUrl = jsonObject.optString("router");
            boolean needCallback = jsonObject.optBoolean("needCallback", false);
            Log.e(TAG, "router: " + routerUrl + ", needCallback: " + needCallback);
            // KYC routes are started directly here instead of through RouteEvents
            if (routerUrl.contains("kyc/startKyc")) {
                // Uri.getQueryParameter returns the decoded value or null when absent; for example
                // a router ending in "kyc/startKyc?params=abc" passes "abc" to openKYC.
                String queryString = Uri.parse(routerUrl).getQueryParameter("params");
                openKYC(ActivityUtils.getTopActivity(), queryString, function);
            } else {
                RouteEvents event = new RouteEvents(routerUrl);
                if (needCallback) {
                    event.setCallback((success, result) -> {
                        if (function != null) {
                            Log.e(TAG, "result: " + new Gson().toJson(Collections.singletonMap("result", result)));
                            function.invoke(new Gson().toJson(Collections.singletonMap("result", result)));
                        }
                    });
                }
                EVBus.getInstance().publish(event);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The referer, which falls back to "appletUrl" when the current page URL is empty, and the
     * extra data are set on the KYC service before checkKycVerify runs. Only the not-verified and
     * all-finished outcomes reply to the caller; request errors and a missing password show
     * dialogs instead.
     */
    private void openKYC(Activity context, String extraData, DCUniMPJSCallback function) {
        String referer = DCUniMPSDK.getInstance().getCurrentPageUrl();
        Log.e(TAG, "referer: " + referer + ", data: " + extraData);
        ApiUtils.getApi(KycApi.class).setReferer(!TextUtils.isEmpty(referer) ? referer : "appletUrl");
        ApiUtils.getApi(KycApi.class).setExtraData(extraData);
        ApiUtils.getApi(KycApi.class).checkKycVerify(new OnVerifyCallback() {
            @Override
            public void onCheckRequestError(String s) {
                DialogUtils.showDialog(context, s);
            }

            @Override
            public void onKycStatusNotVerify(String s) {
                ApiUtils.getApi(KycApi.class).startKyc(ActivityUtils.getTopActivity(), (verifyFinished, extraData) -> {
                    // The reply nests a JSON string inside JSON, for example
                    // {"result":"{\"verifyFinished\":true}"}, so the caller has to parse twice.
                    String result = new Gson().toJson(Collections.singletonMap("verifyFinished", verifyFinished));
                    function.invoke(new Gson().toJson(Collections.singletonMap("result", result)));
                });
            }

            @Override
            public void onPswNotSet() {
                DialogUtils.showDialog(context, context.getResources().getString(R.string.reset_money_code_not_set_psd_explain)
                        , "Cancel", context.getResources().getString(R.string.cashdesk_btn_set), true, null,
                        v -> {
                            // Ignores rapid repeat taps so the reset-password event is not
                            // published several times.
                            if (CheckClickUtil.isFastClick()) {
                                return;
                            }
                            EVBus.getInstance().publish(new OpenResetPwdEvent());
                        });
            }

            @Override
            public void onVerifyAllFinished() {
                String result = new Gson().toJson(Collections.singletonMap("verifyFinished", true));
                function.invoke(new Gson().toJson(Collections.singletonMap("result", result)));
            }
        });
    }

    /**
     * The access token is treated as Base64-encoded JSON whose "tk" field is returned; for example
     * a token decoding to {"tk":"abc"} yields {"accessToken":"abc"}. A missing credential, bad
     * Base64 or non-JSON content all land in the catch and reply null, and if "tk" is absent Gson
     * drops the null map entry so the reply is "{}".
     */
    private void callbackAccessToken(String data, DCUniMPJSCallback function) {
        try {
            UserCredential userCredential = Session.currentUserCredential().rightValue().unsafeGet();
            String accessToken = userCredential.accessToken().value;
            String decodedString = new String(Base64.decode(accessToken, Base64.DEFAULT), StandardCharsets.UTF_8);
            Map<String, Object> map = Cast.cast(new Gson().fromJson(decodedString, Map.class));
            String token = Cast.cast(map.get("tk"));
            Log.e(TAG, "latest token : " + !TextUtils.isEmpty(token));
            function.invoke(new Gson().toJson(Collections.singletonMap("accessToken", token)));
        } catch (Exception e) {
            function.invoke(null);
        }

    }

    @Override
    public void startLoading() {
        LoadingDialog.showLoading(ActivityUtils.getTopActivity(), "", true);
    }

    /**
     * Takes the presenter's OAuthToken type from the webview package, not the one imported for
     * openOAuth; the waiting caller is answered once and then cleared.
     */
    @Override
    public void oAuthSuccess(com.evdatro.android.webview.domain.value.OAuthToken oAuthToken) {
        if (authCallback != null) {
            authCallback.invoke(new Gson().toJson(oAuthToken));
            authCallback = null;
        }
    }

    /**
     * Shows the error as a toast and answers any waiting verify-token caller with null, clearing
     * it so a later result is not delivered to that caller.
     */
    @Override
    public void showError(HundunError modelError) {
        Toast.makeText(ActivityUtils.getTopActivity(), modelError.show(), Toast.LENGTH_SHORT).show();
        if (authCallback != null) {
            authCallback.invoke(null);
            authCallback = null;
        }
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void queryAddressSuccess(JSResult<ShippingAddressResps.ShippingAddressRespsBean> addressBeanJSResult) {

    }
}
