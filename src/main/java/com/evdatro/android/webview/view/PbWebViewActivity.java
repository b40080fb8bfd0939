/*
 * Hosts a web page in a bridged WebView and gives it native features: Bluetooth LE, location,
 * camera and album, contacts, payment, KYC, login tokens, permissions and navigation. Setup runs
 * in a fixed order: initView calls initPBWebView, which reads the intent first, then builds the
 * WebView and only then registers the bridge handlers, because registerHandler silently does
 * nothing without a WebView. Each handler that answers later keeps its CallBackFunction in a
 * field. That field is answered from an activity result, a permission result, a presenter callback
 * or a device listener, and is usually nulled afterwards so each request gets one reply. Events
 * without a stored request, such as location fixes and later Bluetooth notifications, are pushed
 * to the page through invoke.
 */
package com.evdatro.android.webview.view;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.base.ble.lib_ble.BikeBle;
import com.evdatro.android.base.ble.lib_ble.bean.CharacteristicValues;
import com.evdatro.android.base.ble.lib_ble.bean.NotifyMessage;
import com.evdatro.android.base.ble.lib_ble.bean.UUIDMessage;
import com.evdatro.android.base.ble.lib_ble.interfaces.BaseNotifyListener;
import com.evdatro.android.base.ble.lib_ble.manager.EventManager;
import com.evdatro.android.base.ble.lib_ble.utils.HexUtils;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.AppConfig;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.RouteEvents;
import com.evdatro.android.events.domain.event.capctrl.GuardActionVerifyEvent;
import com.evdatro.android.events.domain.event.capctrl.OpenResetPwdEvent;
import com.evdatro.android.events.domain.event.capctrl.OutDataEvent;
import com.evdatro.android.events.domain.event.capctrl.RecordFromH5Event;
import com.evdatro.android.events.domain.event.scan.CallbackScanResultEvent;
import com.evdatro.android.events.domain.value.guard.ActionVerifyCode;
import com.evdatro.android.events.domain.value.guard.ActionVerifyMessage;
import com.evdatro.android.events.domain.value.guard.ActionVerifyResult;
import com.evdatro.android.events.domain.value.guard.ActionVerifyStatus;
import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.login.view.LoginApi;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSAccessTokenExpired;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.payment.kyc.api.KycApi;
import com.evdatro.android.payment.kyc.api.KycState;
import com.evdatro.android.payment.kyc.api.OnVerifyCallback;
import com.evdatro.android.rskidf.common.domain.event.EventType;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.rskidf.launcher.IdentifyLauncher;
import com.evdatro.android.security.HexString;
import com.evdatro.android.security.PayBySecurity;
import com.evdatro.android.security.SourceString;
import com.evdatro.android.session.Session;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.OptionToResultMTL;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unsafe.Cast;
import com.evdatro.android.webview.domain.service.ApplicationService;
import com.evdatro.android.webview.domain.value.JSResult;
import com.evdatro.android.webview.domain.value.OAuthCondition;
import com.evdatro.android.webview.domain.value.OAuthToken;
import com.evdatro.android.webview.domain.value.ShippingAddressResps;
import com.evdatro.android.webview.presenter.WebViewPresenter;
import com.evdatro.android.webview.view.business.ble.BleManager;
import com.evdatro.android.webview.view.business.loc.LocManager;
import com.evdatro.android.webview.view.js.BridgeHandler;
import com.evdatro.android.webview.view.js.BridgeWebView;
import com.evdatro.android.webview.view.js.BridgeWebViewClient;
import com.evdatro.android.webview.view.js.CallBackFunction;
import com.evdatro.android.webview.view.js.DefaultHandler;
import com.evdatro.android.webview.view.permission.PermissionCallback;
import com.evdatro.android.webview.view.permission.PermissionManager;
import com.evdatro.android.webview.view.permission.value.Permission;
import com.evdatro.android.webview.view.permission.value.PermissionStatus;
import com.evdatro.android.webview.view.util.ShareUtil;
import com.evdatro.android.webview.view.util.StatusBarUtil;
import com.evdatro.android.webview.view.util.Utils;
import com.evdatro.android.webview.view.value.Contact;
import com.evdatro.android.webview.view.value.DIALParam;
import com.evdatro.android.webview.view.value.EmailParam;
import com.evdatro.android.webview.view.value.FullScreen;
import com.evdatro.android.webview.view.value.IconPositionKey;
import com.evdatro.android.webview.view.value.LogPubParam;
import com.evdatro.android.webview.view.value.PBWControlNames;
import com.evdatro.android.webview.view.value.PayResult;
import com.evdatro.android.webview.view.value.PayTask;
import com.evdatro.android.webview.view.value.RiskIdentifyRequest;
import com.evdatro.android.webview.view.value.RiskIdentifyResult;
import com.evdatro.android.webview.view.value.SMSParam;
import com.evdatro.android.webview.view.value.ShareParam;
import com.evdatro.android.webview.view.value.WebTitle;
import com.evdatro.android.webview.view.value.ble.BleData;
import com.evdatro.android.webview.view.value.ble.BleDevice;
import com.evdatro.android.webview.view.value.loc.BestLocation;
import com.evdatro.android.widget.dialog.CommonDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.wheelview.CheckFastClickListener;
import com.evdatro.cashdesk.api.CashDeskBootConfig;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.PaymentResultCallback;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.ralrara.android.common.util.StringUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the listener for every asynchronous source it starts: Bluetooth device and
 * data events, WebViewPresenter results, PermissionManager results, page string loading through
 * PageDyn, SDK auth codes and LocationManager updates.
 */
public class PbWebViewActivity extends BaseActivity implements BaseNotifyListener.DeviceDataListener,
        BaseNotifyListener.DeviceListener, WebViewPresenter.View
        , PermissionCallback, PageDyn, SDKApi.AuthCodeCallback, LocationListener {
    public static final String TAG = "LIB_WEBVIEW";
    /**
     * App config key whose list holds regular expressions; whiteList lets only pages whose full
     * URL matches one of them receive decoded access tokens.
     */
    private final String configKey = "pbw.cgsheaders.domain.whitelist";
    /**
     * App config key whose regex list marks page URLs for which onStart asks for location
     * permission every time the activity starts.
     */
    private final String permissionKey = "pbw.location.domain.whitelist";
    /**
     * Target package for the IAP broadcast; when it is empty the broadcast goes out by action
     * only.
     */
    protected String pkg;
    protected boolean showTitle;
    protected Gson gson = new Gson();
    protected String webTitle;
    protected String intent_web_url;
    protected String mQuitMsg;
    protected String mUrl;
    protected WebViewPresenter mWebPresenter;
    /**
     * File-chooser callback for the older single-Uri WebView API; answered by imageCallBack or
     * cancelImage.
     */
    ValueCallback<Uri> mUploadMessage;
    /**
     * File-chooser callback for onShowFileChooser; it must get exactly one onReceiveValue per
     * request, so imageCallBack and cancelImage null it after answering.
     */
    ValueCallback<Uri[]> mFilePathCallback;
    protected ApplicationService service;
    protected BleManager bleManager;
    protected CallBackFunction mPayCallback;
    protected CallBackFunction mAuthCallBack;
    protected CallBackFunction mShopAddressCallback;
    PageDynDelegate pageDynDelegate = new PageDynDelegate(this);
    /**
     * Fallback dialog strings; initPBWebView replaces some from resources, and updateUIElements
     * replaces them again once page strings arrive.
     */
    String webPermission = "";
    String locPermission = "Location Permission";
    String contactPermission = "Contact Permission";
    String tip = "Tips";
    String ok = "OK";
    String cancel = "Cancel";
    String granted = "Not Granted";
    private BridgeWebViewClient bridgeWebViewClient;
    private LinearLayout layout_network;
    private String imagePath;
    /**
     * Chooses which bridge callback gets the base64 image in onActivityResult: true routes request
     * 10002 results to cameraCallback.
     */
    private boolean isCameraImage = false;
    private GBaseTitle mTitle;
    private CallBackFunction cameraCallback;
    private CallBackFunction albumCallback;
    private CallBackFunction locCallback;
    private CallBackFunction contactCallback;
    private CallBackFunction botimAuthCallback;

    private boolean isFullScreen = false;
    private String videoPath;
    private CallBackFunction mWritingCallback;

    private CallBackFunction requestPermissionCallback;
    /**
     * Permission code parsed from the last REQUESTPERMISSION call.
     */
    private int mCurrentCode;
    private CallBackFunction closeBLEServiceCallback;
    /**
     * Random 32-character hex id (a UUID with its hyphens removed), generated once per WebView
     * setup and passed with every log event so events from one page session can be grouped.
     */
    private String session_id = "";
    private TextView tvRefresh;
    private CallBackFunction newWebviewCallback;
    /**
     * Value of the "code" query parameter of the launch URL; when present, finish publishes a
     * guard verification result for it.
     */
    private String actionVerifyCode;
    /**
     * Result sent by finish; it is set by HANDLEGUARD, or defaults to a user-cancel rejection in
     * finish.
     */
    private ActionVerifyResult actionVerifyResult;
    /**
     * True when album or camera was opened by a bridge call, so results go back as base64 to
     * albumCallback or cameraCallback. False when a web file input opened it, so results go back
     * as a Uri to the file chooser.
     */
    private boolean openPhotoByBridge = false;
    /**
     * When true, only notifications whose hex text starts with "FE" are passed to the page.
     */
    private boolean onlyFE = false;
    /**
     * Reset by each bridge write so the first accepted notification answers the write callback;
     * later notifications are pushed as READBLUETOOTHDATA events.
     */
    private boolean isFirst = true;
    private TextView tvTip;
    private CallBackFunction startScanBLECallback;
    private CallBackFunction mBleConCallback;
    /**
     * These four UUIDs come from the last connect request, or from defaults, and are used when the
     * discovered device is registered.
     */
    private String uuidServer;
    private String uuidDescriptor;
    private String uuidWrite;
    private String uuidRead;
    private String mAddress;
    private LocationManager locationManager;
    /**
     * Start time of the page session; used as the base time in every log event.
     */
    private long init_t;
    private long web_load_begin_t;
    private BridgeWebView mWebView;
    private ProgressBar pb;
    /**
     * Pending geolocation prompt from the page; callbackH5Location answers it once a permission
     * result arrives.
     */
    private GeolocationPermissions.Callback h5LocationCallback;
    private String h5LocationOrigin;
    /**
     * When true, KYC replies are the raw {"verifyFinished":…} JSON; when false they are wrapped as
     * {"result":"<that JSON string>"}.
     */
    private boolean isOld;//kyc
    private CallBackFunction kycCallback;

    public static void removeCookie(final Context context) {
        // Cookie operations are posted to the main thread
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                //remove java http(s) cookie too.
                new SPKVStore("webview", context.getApplicationContext()).del("cookie");
                //remove web cookie
                CookieManager.getInstance().removeAllCookie();
                CookieManager.getInstance().flush();
            } catch (Exception e) {
                // Failures are only logged; the caller gets no signal.
                Log.e(TAG, "remove cookie error: " + e.getMessage());
            }
        });
    }

    /**
     * Replaces the current page with url and drops the older pages from back navigation.
     */
    public void reloadWebView(String url) {
        Log.e(TAG, "reloadWebView: " + url);
        // A missing WebView or an empty url makes this a no-op.
        if (mWebView == null || TextUtils.isEmpty(url)) {
            return;
        }
        UIExecutor.submit(() -> {
            mWebView.loadUrl(url);
            // History is cleared 500 ms later, not at once, so the new load has time to become the
            // current entry before the older entries are removed.
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWebView.clearHistory();
                }
            }, 500);
        });
    }

    /**
     * initIntent must run first because initWebView reads mUrl, showTitle and webTitle;
     * initWebView must run before registerBridge, since registerHandler skips silently while
     * mWebView is null.
     */
    private void initPBWebView() {
        initIntent(getIntent());
        bleManager = BleManager.getInstance(this);
        // Default capture paths named by the current time in milliseconds; each capture path
        // regenerates them so a new photo does not overwrite an older file.
        imagePath = PhotoDelegate.getInstance().getImageCachePath(this) + File.separator + System.currentTimeMillis() + ".jpg";
        videoPath = PhotoDelegate.getInstance().getImageCachePath(this) + File.separator + System.currentTimeMillis() + ".mp4";
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        EventManager.init();
        // Bluetooth notify messages from EventManager go to onMessageEvent, which moves them onto
        // the UI thread.
        EventManager.subscribe(this::onMessageEvent);
        initWebView();
        registerBridge();
        pageDynDelegate.onCreate(this);
        // Resource strings replace the English defaults; updateUIElements may replace them again
        // later.
        webPermission = getString(R.string.web_permission);
        locPermission = getString(R.string.text_permission_location);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the page history first; only when there is nothing to go back to does
        // the default handling run and close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            // 不执行父类点击事件
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);//继续执行父类其他点击事件
    }

    /**
     * Finds the views, loads the start page, installs the bridge-aware WebViewClient and a chrome
     * client that handles titles, progress, geolocation prompts and file inputs.
     */
    protected void initWebView() {
        mTitle = findViewById(R.id.base_title);
        // The right icon always closes the activity, without walking page history.
        mTitle.setRightIconClickListener(v -> {
            finish();
        });
        tvRefresh = findViewById(R.id.tv_deposit_address_refresh);
        tvRefresh.setText(StringResource.getStringByKey("text_webview_refresh", R.string.text_webview_refresh));
        tvTip = findViewById(R.id.tv_no_net_tip);
        tvTip.setText(StringResource.getStringByKey("text_no_network", R.string.text_no_network));
        mWebView = findViewById(R.id.wv);
        layout_network = findViewById(R.id.layout_network);
        // Refresh reloads the current page, or mUrl when the WebView has never loaded one (getUrl
        // empty), for example after starting offline.
        tvRefresh.setOnClickListener(v
                -> {
            String url = mWebView.getUrl();
            Log.e(TAG, "refresh webview: " + url);
            loadUrl(TextUtils.isEmpty(url) ? mUrl : url);
        });
        pb = findViewById(R.id.pb);
        mTitle.setVisibility(View.VISIBLE);
        Log.d(TAG, "initWebView, showTitle: " + showTitle + ", webTitle:" + webTitle);
        mTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        // A null title shows as an empty string.
        mTitle.setTitle(Option.lift(webTitle).getOrElse(() -> ""));
        init_t = System.currentTimeMillis();
        session_id = UUID.randomUUID().toString().replace("-", "");
        //set left click listener
        mTitle.setLeftClickListener(new CheckFastClickListener() {
            @Override
            public void onCheckClick(View v) {
                back();
            }
        });
        mWebView.setDefaultHandler(new DefaultHandler());
        Log.e(TAG, "url = " + mUrl);
        // loadUrl shows the offline panel instead of loading when there is no connection.
        loadUrl(mUrl);
        // The client gets the session id, start time and URL so its own log events share the
        // session with the bridge's monitor events.
        bridgeWebViewClient = new BridgeWebViewClient(mWebView, new LogPubParam(session_id, init_t, mUrl));
        mWebView.setWebViewClient(bridgeWebViewClient);
        service = new ApplicationService();
        // The presenter reports back through oAuthSuccess, showError and queryAddressSuccess.
        mWebPresenter = new WebViewPresenter(service, this);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title of the current history item wins over the one passed in; if the item
                // has no title, the previous webTitle is kept.
                WebBackForwardList stack = mWebView.copyBackForwardList();//direct is current webview instance
                WebHistoryItem currentItem = stack.getCurrentItem();
                Log.e(TAG, "onReceivedTitle: " + title);
                webTitle = currentItem != null && !TextUtils.isEmpty(currentItem.getTitle()) ? currentItem.getTitle() : webTitle;
                if (showTitle) {
                    mTitle.setTitle(Option.lift(webTitle).getOrElse(() -> ""));
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.e(TAG, "newProgress: " + newProgress);
                // The bar hides only at exactly 100; any lower value shows it with that progress.
                if (newProgress == 100) {
                    pb.setVisibility(View.GONE);
                } else {
                    pb.setVisibility(View.VISIBLE);
                    pb.setProgress(newProgress);
                }
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                Log.e(TAG, "onGeolocationPermissionsShowPrompt: " + origin);
                // The prompt is stored and answered later by callbackH5Location from the
                // permission grant or deny path, after the native location permission request
                // started here.
                h5LocationCallback = callback;
                h5LocationOrigin = origin;
                requestLocationPermission();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onGeolocationPermissionsHidePrompt() {
                Log.e(TAG, "onGeolocationPermissionsHidePrompt: ");
                super.onGeolocationPermissionsHidePrompt();
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                Log.e(TAG, "onPermissionRequest: " + request.getResources());
                super.onPermissionRequest(request);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A null params object or an empty accept list leaves the input unhandled by
                // returning false; only the first accept type is looked at.
                if (fileChooserParams == null || fileChooserParams.getAcceptTypes().length == 0) {
                    return false;
                }
                String type = fileChooserParams.getAcceptTypes()[0];
                Log.e(TAG, "onShowFileChooser: " + type);
                mFilePathCallback = filePathCallback;
                if (StringUtil.strEquals(type, "image/*")) {
                    openPhotoByBridge = false;
                    pickFile();
                } else if (StringUtil.strEquals(type, "video/*")) {
                    requestVideoPermission();
                }
                return true;
            }

            // Older WebView versions call these hidden openFileChooser overloads instead of
            // onShowFileChooser; all three end in the one-argument form.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
                Log.e(TAG, "openFileChooser1");
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {

                Log.e(TAG, "openFileChooser2");
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                Log.e(TAG, "openFileChooser3");
                // The legacy path skips the picker dialog and asks for camera permission 10003
                // directly.
                mUploadMessage = uploadMsg;
                openPhotoByBridge = false;
                requestCameraPermission();
            }
        });
    }


    /**
     * Same rule as the back key: page history first, then close.
     */
    private void back() {
        if (mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
        } else {
            finish();
        }
    }

    /**
     * Code 10006 leads to video capture into a fresh videoPath once granted.
     */
    private void requestVideoPermission() {
        PermissionManager.getInstance().requestPermission(this, 10006, this);
    }

    @Permission(code = 10006)
    public void onRecordPermission() {
        // A new timestamped path for each recording; onActivityResult case 10003 reads the result
        // from this path.
        videoPath = PhotoDelegate.getInstance().getImageCachePath(this) + File.separator + System.currentTimeMillis() + ".mp4";
        PhotoDelegate.getInstance().openVideo(this, videoPath);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
        // Location permission is requested on every start for URLs with the fixed prefixes in
        // isBikeQr or a match in the location whitelist, so those pages have location ready.
        if (isBikeQr(mUrl) || locationWhiteList(mUrl)) {
            requestLocationPermission();
        }
    }

    /**
     * Builds the header map returned by GETPUBLICCONFIG. Each Env value is put under both its "X-"
     * name and its plain name; a value Env cannot supply is left out, not sent empty. The session
     * headers are copied from the current CGS headers under their own names, limited to the two
     * pairs of session names.
     */
    private Map<String, String> addHeader() {
        Map<String, String> map = new HashMap<>();
        Env.findDeviceID().rightValue().foreach(deviceID -> {
            map.put("X-Device-Id", deviceID.value);
        });
        Env.findDeviceID().rightValue().foreach(deviceID -> {
            map.put("Device-Id", deviceID.value);
        });
        Env.findCurrentSdkVersion().rightValue().foreach(sdkVersion -> {
            map.put("X-Sdk-Version", sdkVersion.value);
        });
        Env.findCurrentSdkVersion().rightValue().foreach(sdkVersion -> {
            map.put("sdkVersion", sdkVersion.value);
        });
        Env.findCurrentHostApp().rightValue().foreach(hostApp -> {
            map.put("X-Host-App", hostApp.value);
        });
        Env.findCurrentHostApp().rightValue().foreach(hostApp -> {
            map.put("Host-App", hostApp.value);
        });
        Env.findCurrentHostAppVersion().rightValue().foreach(hostAppVersion -> {
            map.put("X-Host-App-Version", hostAppVersion.value);
        });
        Env.findCurrentHostAppVersion().rightValue().foreach(hostAppVersion -> {
            map.put("Host-App-Version", hostAppVersion.value);
        });
        CGS.currentHeaders().filter(item -> item.name.equals("X-Tmx-Session") || item.name.equals("Tmx-Session")).foreach(header -> {
            map.put(header.name, header.value);
        });
        CGS.currentHeaders().filter(item -> item.name.equals("X-Ali-Session") || item.name.equals("Ali-Session")).foreach(header -> {
            map.put(header.name, header.value);
        });
        return map;
    }

    /**
     * String.matches must match the whole URL, so a pattern needs a trailing wildcard to cover
     * paths under a host. If the config fails to load, or no pattern matches, the answer is false.
     */
    private boolean whiteList(String url) {

        Result<ModelError, AppConfig> config = Env.loadAppConfig();
        return config.rightValue().map(list -> list.getList(configKey).exists(item -> {
            Log.e(TAG, "value: " + item);
            return url.matches(item.toString());
        })).getOrElse(() -> false);
    }

    /**
     * Same full-match rule as whiteList, over the location pattern list.
     */
    private boolean locationWhiteList(String url) {

        Result<ModelError, AppConfig> config = Env.loadAppConfig();
        return config.rightValue().map(list -> list.getList(permissionKey).exists(item -> {
            Log.e(TAG, "permissionKey: " + item);
            return url.matches(item.toString());
        })).getOrElse(() -> false);
    }

    /**
     * Each handler gets the page's JSON string and a reply function. Most names are registered
     * twice, plain and _V2, with the same behaviour so pages using either name work.
     */
    private void registerBridge() {

        registerHandler(Bridge.SCANBLUETOOTHDEVICE_V2, (data, function) -> {
            bleManager.startScanDevice();
            // The reply is kept and called once per device found (see onDeviceScanner), so the
            // page can get many replies for one scan request.
            startScanBLECallback = function;
        });
        registerHandler(Bridge.SCANBLUETOOTHDEVICE, (data, function) -> {
            bleManager.startScanDevice();
            startScanBLECallback = function;
        });
        registerHandler(Bridge.STOPSCANBLUETOOTHDEVICE_V2, (data, function) -> {
            bleManager.stopScanDevice();
        });
        registerHandler(Bridge.LOCATION,
                (data, function) -> {
                    // Answered once by onLocationChanged, by getLocation when system location is
                    // off, or by parseRejectPermission; only the latest request is kept.
                    locCallback = function;
                    requestLocationPermission();
                });

        registerHandler(Bridge.LOCATION_V2,
                (data, function) -> {
                    locCallback = function;
                    requestLocationPermission();
                });

        registerHandler(Bridge.STOPSCANBLUETOOTHDEVICE, (data, function) -> {
            bleManager.stopScanDevice();
        });
        // Connecting replies later, from onDeviceRegister, after service discovery and
        // registration.
        registerHandler(Bridge.BLUETOOTHCONNECTION,
                (data, function) -> {
                    connectBleDevice(data, function);
                });
        registerHandler(Bridge.BLUETOOTHCONNECTION_V2,
                (data, function) -> {
                    connectBleDevice(data, function);
                });
        registerHandler(Bridge.BLUETOOTHSTATUS,
                (data, function) -> {
                    getBLEStatus(function);
                });
        registerHandler(Bridge.BLUETOOTHSTATUS_V2,
                (data, function) -> {
                    getBLEStatus(function);
                });
        registerHandler(Bridge.WRITE2BLUETOOTH,
                (data, function) -> {
                    // Resetting isFirst makes the next accepted notification the direct reply to
                    // this write. Data is written to the address of the last connect call.
                    BleData bleData = gson.fromJson(data, BleData.class);
                    isFirst = true;
                    mWritingCallback = function;
                    bleManager.writeHex2Ble(bleData.data, mAddress);
                });
        registerHandler(Bridge.SETFULLSCREEN,
                (data, function) -> {
                    FullScreen fullScreen = gson.fromJson(data, FullScreen.class);
                    // The assignment both stores the requested mode in isFullScreen and picks the
                    // branch: full screen sets status bar icons by theme, otherwise light status
                    // bar flags and a white bar.
                    if (isFullScreen = fullScreen.fullScreen) {
                        setAndroidNativeLightStatusBar(this, !ThemeUtils.isNightMode(this));
                    } else {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        StatusBarUtil.whiteStatusBar(this);
                    }
                });
        registerHandler(Bridge.TOGGLESCREEN,
                (data, function) -> {
                    // Flips the stored mode, then applies the same two branches as SETFULLSCREEN.
                    if (isFullScreen = !isFullScreen) {
                        setAndroidNativeLightStatusBar(this, !ThemeUtils.isNightMode(this));
                    } else {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        StatusBarUtil.whiteStatusBar(this);
                    }
                });
        registerHandler(Bridge.CLOSEBLESERVICE, (data, function) -> {
            // Only answered when the service was enabled and running (see doCloseBleService).
            closeBLEServiceCallback = function;
            doCloseBleService();
        });
        registerHandler(Bridge.OAUTH, (data, function) -> {
            requestToken(data, function);
        });
        registerHandler(Bridge.TOKENISVALID, (data, function) -> {
            Session.init(this);
            // The token counts as valid whenever the session returns a credential instead of an
            // error; the reply is {"isValid": true|false}.
            Option<ModelError> modelErrorOption = Session.currentUserCredential().leftValue();
            boolean isValid;
            if (modelErrorOption.isSome()) {
                isValid = false;
            } else {
                Log.e(TAG, "是否有效： token present");
                isValid = true;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("isValid", isValid);
            function.onCallBack(gson.toJson(map));
        });
        registerHandler(Bridge.REFRESHTOKEN, (data, function) -> {
            // Publishes the expiry event on the bus; the page gets no reply.
            CGSAccessTokenExpired ev = new CGSAccessTokenExpired();
            EVBus.getInstance().publish(ev);
        });
        registerHandler(Bridge.LEAVEWEB, (data, function) -> {
            this.finish();
        });
        registerHandler(Bridge.PAYREQUEST, (data, function) -> {
            // The reply comes from startCashDesk's result or cancel callback.
            doOpenCashDesk(data, function);
        });
        registerHandler(Bridge.PAYREQUEST_V2, (data, function) -> {
            doOpenCashDesk(data, function);
        });
        registerHandler(Bridge.SHARE, (data, function) -> {
            openSharing(data);
        });
        registerHandler(Bridge.SHARE_V2, (data, function) -> {
            openSharing(data);
        });
        registerHandler(Bridge.SENDSMS, (data, function) -> {
            openSendSMS(data);
        });
        registerHandler(Bridge.SENDSMS_V2, (data, function) -> {
            openSendSMS(data);
        });
        registerHandler(Bridge.OPENDIAL, (data, function) -> {
            DIALParam param = gson.fromJson(data, DIALParam.class);
            Utils.getInstance().startDIAL(this, param);
        });
        registerHandler(Bridge.OPENEMAIL, (data, function) -> {
            EmailParam param = gson.fromJson(data, EmailParam.class);
            Utils.getInstance().mailTo(this, param);
        });
        // Album and camera both open the same choice dialog; isCameraImage only chooses which
        // stored callback gets the base64 image later.
        registerHandler(Bridge.OPENALBUM, (data, function) -> {
            albumCallback = function;
            isCameraImage = false;
            openPhotoByBridge = true;
            pickFile();
        });
        registerHandler(Bridge.OPENCAMERA, (data, function) -> {
            cameraCallback = function;
            isCameraImage = true;
            openPhotoByBridge = true;
            pickFile();
        });
        registerHandler(Bridge.SETTITLE,
                (data, function) -> {
                    WebTitle wt = gson.fromJson(data, WebTitle.class);
                    // Setting a title also shows a hidden title bar and adjusts the status bar
                    // icons for the theme.
                    if (mTitle.getVisibility() != View.VISIBLE) {
                        mTitle.setVisibility(View.VISIBLE);
                        setAndroidNativeLightStatusBar(this, ThemeUtils.isNightMode(this));
                    }
                    mTitle.setTitle(wt.title);
                });
        registerHandler(Bridge.SHOWTITLEBAR,
                (data, function) -> {
                    if (mTitle.getVisibility() != View.VISIBLE) {
                        mTitle.setVisibility(View.VISIBLE);
                        setAndroidNativeLightStatusBar(this, ThemeUtils.isNightMode(this));
                    }
                });
        registerHandler(Bridge.HIDETITLEBAR,
                (data, function) -> {
                    // Hiding is done only once; repeated calls leave the bar and status bar as
                    // they are.
                    if (mTitle.getVisibility() != View.GONE) {
                        mTitle.setVisibility(View.GONE);
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        StatusBarUtil.whiteStatusBar(this);
                    }
                });
        registerHandler(Bridge.TONATIVEBANLANCE,
                (data, function) -> {
                    //1.判断是否已安装目标应用，如果有直接启动
                    if (Utils.hasInstalled(this, "ae.evdatro.android.saladin")) {
                        LauncherAPP("ae.evdatro.android.saladin");
                    } else {
                        //调起应用市场
                        startMarket();
                    }
                });
        registerHandler(Bridge.HANDLEGUARD,
                (data, function) -> {
                    Log.d(TAG, "handleGuard:" + data);
                    try {
                        JSONObject obj = new JSONObject(data);

                        String code = obj.optString("guardCode");
                        String status = obj.optString("guardStatus");
                        String msg = obj.optString("guardMessage");
                        // guardStatus must be an ActionVerifyStatus constant name; the result is
                        // stored and finish publishes it with actionVerifyCode.
                        actionVerifyResult = ActionVerifyResult.with(ActionVerifyStatus.valueOf(status), ActionVerifyMessage.with(msg));
                        finish();
                    } catch (JSONException e) {
                        Log.e(TAG, "Guard Event Error: " + e.getMessage());
                        e.printStackTrace();
                    }
                });
        registerHandler(Bridge.OPENCONTACT,
                (data, function) -> {
                    contactCallback = function;
                    //如果权限已经申请,直接申请启动权限,否则先询问用户是否打开权限
                    if (PermissionManager.getInstance().hasPermission(this, 10004)) {
                        requestContactPermission();
                    } else {
                        CommonDialog dialog = new CommonDialog(this);
                        dialog.setCustomTitle(pageDynDelegate.getStringByKey("read_contact_dialog_title", "“WalletApp” Would Like to Access Your Contacts"));
                        dialog.setCustomMessage(StringResource.getStringByKey("h5_read_contact_dialog_message", "",new Object[0]));
                        dialog.setLeft(pageDynDelegate.getStringByKey("permission_dont_allow", "DON’T ALLOW"));
                        dialog.setRight(pageDynDelegate.getStringByKey("permission_ok", "OK"));
                        dialog.setRightClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestContactPermission();
                            }
                        });
                        dialog.setLeftClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Contact contact=new Contact(null, null);
                                // serializeNulls keeps both fields in the JSON as null, so the
                                // page sees the keys even when nothing was picked.
                                contactCallback.onCallBack(new GsonBuilder().serializeNulls().create().toJson(contact));
                                contactCallback = null;
                            }
                        });
                        dialog.show();
                    }
                });
        registerHandler(Bridge.TOSDKBALANCE,
                (data, function) -> {
                    //启动 sdk,进入到钱包
                    LauncherAPP(getPackageName());
                });
        registerHandler(Bridge.SCAN,
                (data, function) -> {
                    //启动扫一扫
                    openScanner(data, function);
                });
        registerHandler(Bridge.SCAN_V2,
                (data, function) -> {
                    //启动扫一扫
                    openScanner(data, function);
                });
        registerHandler(Bridge.GETSHOPPINGADDRESS,
                (data, function) -> {
                    //查询购物地址
                    mShopAddressCallback = function;
                    // The presenter answers through queryAddressSuccess.
                    mWebPresenter.queryShippingAddress();
                });
        registerHandler(Bridge.OPENSHOPPINGADDRESS,
                (data, function) -> {
                    //跳转购物地址添加页面，修改原来的地址
                    mShopAddressCallback = function;
                    String packName = getPackageName();
                    String actName = "com.evdatro.android.module.profile.view.address.ShippingAddressActivity";
                    ComponentName name = new ComponentName(packName, actName);
                    Intent intent = new Intent();
                    intent.setComponent(name);
                    // The address page's result returns as request 10004 in onActivityResult; the
                    // permission code 10004 comes back through onRequestPermissionsResult instead,
                    // so the two do not mix.
                    startActivityForResult(intent, 10004);
                });

        registerHandler(Bridge.REQUESTVERIFYKYC, (data, function) -> {
            //调用客户化 KYC,原来新的
            openKYC(data, true, function);
        });
        registerHandler(Bridge.REQUESTVERIFYKYC_V2, (data, function) -> {
            //调用客户化 KYC,原来新的
            openKYC(data, true, function);
        });
        registerHandler(Bridge.GETVERIFYSTATUS_V2, (data, function) -> {
            queryKYC(function);
        });

        registerHandler(Bridge.GETVERIFYSTATUS, (data, function) -> {
            queryKYC(function);
        });
        // Copies the page's methods and ticket into an IdentifyHint, launches the flow for the
        // given event type, and replies with the verification's result and message values.
        registerHandler(Bridge.OPENRISKIDENTIFY, (data, function) -> {
            RiskIdentifyRequest hint = gson.fromJson(data, RiskIdentifyRequest.class);

            IdentifyHint hint1 = new IdentifyHint();
            hint1.identifyMethods = hint.identifyMethods;
            hint1.identifyTicket = hint.identifyTicket;
            EventType type = EventType.with(hint.eventType);
            IdentifyLauncher.launch(this, type, hint1, verification -> {
                RiskIdentifyResult result = new RiskIdentifyResult(verification.result().value, verification.message().value);
                function.onCallBack(gson.toJson(result));
            });
        });
        registerHandler(Bridge.GETAVATAR, (data, function) -> {
            //获取 Avatar
            hostAppUser(user -> function.onCallBack(user == null || user.avatar == null ? ""
                    : user.avatar.bitmap().map(PhotoDelegate.getInstance()::bitmap2String)
                    .getOrElse(() -> user.avatar.uri().map(Uri::toString).getOrElse(() -> ""))));
        });
        registerHandler(Bridge.GETNICKNAME, (data, function) -> {
            //获取昵称
            hostAppUser(user -> function.onCallBack(user == null || user.nickName == null ? "" : user.nickName.value));
        });
        registerHandler(Bridge.IAPPROTOCOL, (data, function) -> {
            //IAP 协议同意结果状态

            try {
                JSONObject object = new JSONObject(data);
                String state = object.optString("state");
                Log.e(TAG, "iapState: " + state);
                Intent intent = new Intent();
                // The protocol state goes out as a broadcast; when pkg is set the broadcast is
                // aimed at the receiver class in that package.
                intent.setAction("com.evdatro.www.action");
                intent.putExtra("result_protocol", state);
                if (!TextUtils.isEmpty(pkg)) {
                    intent.setComponent(new ComponentName(pkg, "com.evdatro.android.iap.view.PayResultBroadcastReceiver"));
                }
                sendBroadcast(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        });
        registerHandler(Bridge.GETPUBLICCONFIG, (data, function) -> {
            // Replies with the header map as a flat JSON object.
            Map<String, String> map = addHeader();
            function.onCallBack(new Gson().toJson(map));
        });
        registerHandler(Bridge.OPENPERMISSIONPAGE, (data, function) -> {
            openPermissionPage();
        });
        registerHandler(Bridge.REQUESTPERMISSION, (data, function) -> {

            //不用考虑权限之外的事情,只考虑权限申请的
            try {
                requestPermissionCallback = function;
                JSONObject object = new JSONObject(data);
                String permissionCode = object.optString("permissionCode");
                // A non-numeric code throws NumberFormatException, which this catch does not
                // handle.
                mCurrentCode = Integer.parseInt(permissionCode);
                Log.e(TAG, "requestPermissionCode: " + mCurrentCode);
                //这里可以权限可以直接通过，不用系统请求
                if (mCurrentCode == 10009 || isPass(mCurrentCode)) {
                    callbackPermissionStatus(PermissionStatus.PASS);
                    uploadAppList();
                } else {
                    PermissionManager.getInstance().requestPermission(this, mCurrentCode, this);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        });

        registerHandler(Bridge.OPENOAUTH,
                (data, function) -> {
                    //打开 botim 授权登陆
                    //登录成功后回调
                    try {
                        Log.e(TAG, "openBotimOAuth:" + data);
                        botimAuthCallback = function;
                        // The SDK reports the code through onResult, which forwards it to
                        // callbackAuthCode; an activity result with request code 111 takes the
                        // same path.
                        SDKApi api = ApiUtils.getApi(SDKApi.class);
                        api.getAuthCode(this, data, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
        registerHandler(Bridge.OPENNATIVE,
                (data, function) -> {
                    //打开原生页面回调结果
                    try {

                        JSONObject object = new JSONObject(data);
                        String router = object.optString("router");
                        boolean needCallback = object.optBoolean("needCallback", false);
                        Log.e(TAG, "router: " + router + ", needCallback: " + needCallback);
                        // A router containing "kyc/startKyc" starts KYC with its "params" query
                        // value and wrapped replies (isOld false). Any other router is published
                        // as a RouteEvents, with a reply {"result": msg} only when needCallback is
                        // true.
                        if (router.contains("kyc/startKyc")) {
                            String extraData = Uri.parse(router).getQueryParameter("params");
                            openKYC(extraData, false, function);
                        } else {
                            RouteEvents events = new RouteEvents(router);
                            if (needCallback) {
                                events.setCallback((success, msg) -> {
                                    if (function != null) {
                                        Log.e(TAG, "result: " + new Gson().toJson(Collections.singletonMap("result", msg)));
                                        function.onCallBack(new Gson().toJson(Collections.singletonMap("result", msg)));
                                    }
                                });
                            }
                            EVBus.getInstance().publish(events);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
        registerHandler(Bridge.OPENNEWURL,
                (data, function) -> {
                    try {
                        newWebviewCallback = function;
                        Intent intent = new Intent(this, PbNewWebViewActivity.class);
                        // The new page runs in its own activity under request 2000; the page here
                        // gets "" when that activity returns RESULT_OK.
                        Map<String, String> o = new Gson().fromJson(data, Map.class);
                        intent.putExtra("intent_web_url", o.get("url"));
                        startActivityForResult(intent, 2000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
        registerHandler(Bridge.STARTLOGIN,
                (data, function) -> {

                    ApiUtils.getApi(LoginApi.class).goToLogin(success -> {
                        Log.e(TAG, "onLoginResult: " + success);
                        // After a successful login the page gets a token only if its current URL
                        // passes whiteList. The stored access token is Base64 JSON; its "tk" field
                        // is sent as {"accessToken": tk}. Every other outcome replies null.
                        if (success && whiteList(mWebView.getUrl())) {
                            UserCredential credential = Session.currentUserCredential().rightValue().unsafeGet();
                            String base64 = credential.accessToken().value;
                            String jsonData = new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
                            String tk = Cast.cast(new Gson().fromJson(jsonData, Map.class).get("tk"));
                            Log.e(TAG, "login token received");
                            function.onCallBack(new Gson().toJson(Collections.singletonMap("accessToken", tk)));
                        } else {
                            function.onCallBack(null);
                        }
                    });

                });
        registerHandler(Bridge.STARTLOGOUT,
                (data, function) -> {
                    //H5 触发登出,web 不用回调,SDK 这边状态改变也不用关闭当前原生页
                    try {
                        ApiUtils.getApi(SDKApi.class).sdkLogout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                });
        registerHandler(Bridge.GETACCESSTOKEN,
                (data, function) -> {
                    //token过期后调用，重新获取最新的token
                    try {
                        // Pages outside the whitelist get null; any exception while reading or
                        // decoding the credential also replies null.
                        if (!whiteList(mWebView.getUrl())) {
                            function.onCallBack(null);
                            return;
                        }
                        UserCredential credential = Session.currentUserCredential().rightValue().unsafeGet();
                        String base64 = credential.accessToken().value;
                        String jsonData = new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
                        String tk = Cast.cast(new Gson().fromJson(jsonData, Map.class).get("tk"));
                        Log.e(TAG, "latest token received");
                        function.onCallBack(new Gson().toJson(Collections.singletonMap("accessToken", tk)));
                    } catch (Exception e) {
                        function.onCallBack(null);
                    }

                });

        registerHandler(Bridge.CUSTOMMonitorEvent,
                (data, function) -> {
                    //用户事件回调
                    Log.e(TAG, "monitorEvent: " + data);
                    try {
                        JSONObject object = new JSONObject(data);
                        String position = object.optString("page_position_key");
                        String position_value = object.optString("page_position_value");
                        String position_type = object.optString("page_position_type");
                        // An event is logged only when both key and value are present; the value
                        // is parsed as a millisecond time and logged with the session id and start
                        // time.
                        if (!TextUtils.isEmpty(position) && !TextUtils.isEmpty(position_value)) {
                            long tt = Long.parseLong(position_value);
                            bridgeWebViewClient.logEvent(session_id, init_t, tt, position, mUrl, position_type);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, "error: " + e.getMessage());
                    }

                });
        registerHandler(Bridge.HASPERMISSION,
                (data, function) -> {
                    //判断是否有权限
                    Log.e(TAG, "permissionHasGranted: " + data);
                    try {
                        JSONObject object = new JSONObject(data);
                        String permissionCode = object.optString("permissionCode");
                        // Replies {"hasPermission": bool} from PermissionManager without asking
                        // the user.
                        boolean isPass = PermissionManager.getInstance().hasPermission(this, Integer.parseInt(permissionCode));
                        function.onCallBack(new Gson().toJson(Collections.singletonMap("hasPermission", isPass)));
                    } catch (JSONException e) {
                        Log.e(TAG, "error: " + e.getMessage());
                    }

                });

        registerHandler(Bridge.SHARETOFRIENDS, (data, function) -> {
            Log.d(TAG, "shareToFriends:" + data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                jsonObject.put("monitorKey", "user_id");
                // The user id is hashed twice: SHA-256 of the id, then MD5 of that hex string's
                // bytes, hex encoded. If any step fails, monitorValue is left out, the error is
                // logged and the share still proceeds.
                Result<ModelError, HexString> userID = Session.currentUserId()
                        .flatMap(uid -> {
                                    return OptionToResultMTL.toResult(PayBySecurity.sha256(SourceString.with(uid.value)), () -> {
                                        return ModelError.fromLocalException(new RuntimeException("SHA256 failed: " + uid));
                                    });
                                }
                        ).flatMap(sha256 -> {
                                    return Result.trying(() -> HexString.encodeBytes((MessageDigest.getInstance("md5").digest(sha256.value.getBytes()))))
                                            .mapLeft(e -> ModelError.fromLocalException(e));
                                }
                        ).flatMap(x ->
                                {
                                    return OptionToResultMTL.toResult(x, () -> {
                                        return ModelError.fromLocalException(new RuntimeException("MD5 failed"));
                                    });
                                }
                        );
                if (userID.isRight()) {
                    jsonObject.put("monitorValue", userID.rightValue().unsafeGet().value);
                } else {
                    userID.leftValue().foreach(err -> {
                        Log.d(TAG, err.message);
                    });
                }
                ApiUtils.getApi(SDKApi.class).shareToFriends(this, jsonObject.toString());
            } catch (JSONException e) {
                Log.d(TAG, "error: " + e.getMessage());
            }
        });

        registerHandler(Bridge.OPENBOTIMAPPLETS, (data, function) -> {
            Log.d(TAG, "openBotimApplets:" + data);
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Parsing and re-serializing makes invalid JSON stop here; valid data is passed on
                // unchanged in content.
                ApiUtils.getApi(SDKApi.class).openApplets(jsonObject.toString());
            } catch (JSONException e) {
                Log.e(TAG, "error: " + e.getMessage());
            }
        });
        registerHandler(Bridge.RECORDEVENT, (data, function) -> {
            Log.d(TAG, "recordEvent:" + data);
            //data json 字符串,RawData 对应格式样例
            EVBus.getInstance().publish(new RecordFromH5Event(OutDataEvent.RawData.with(data)));

        });
        registerHandler(Bridge.APPREVIEW, (data, function) -> {
            Log.d(TAG, "appReview:" + data);
            appReview();

        });
        registerHandler(Bridge.OPENMINIAPP, (data, function) -> {
            //小程序通用
            try {
                JSONObject obj = new JSONObject(data);
                // A missing targetUrl gives "" from optString, which is still passed to CapCtrl.
                String targetUrl = obj.optString("targetUrl");
                CapCtrl.processData(targetUrl);
            } catch (JSONException e) {
                Log.e(TAG, "error: " + e.getMessage());
            }
        });
        registerHandler(Bridge.OPENBYBROWSER, (data, function) -> {
            Log.d(TAG, "OPENBYBROWSER");
            try {
                JSONObject obj = new JSONObject(data);
                String targetUrl = obj.optString("url");
                Uri webpage = Uri.parse(targetUrl);
                // Opens the URL in an external viewer; any failure, such as no app to handle it,
                // is only logged.
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(intent);

            } catch (Exception e) {
                Log.e(TAG, "error: " + e.getMessage());
            }
        });
    }

    /**
     * Runs the Play in-app review flow: request a ReviewInfo, then launch the flow with it.
     * Neither the page nor this activity learns whether a review was written.
     */
    private void appReview() {

        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();

                Task<Void> flow = manager.launchReviewFlow(this, reviewInfo);
                flow.addOnCompleteListener(taskx -> {

                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                    Log.d(TAG, "In-App Review Complete");

                });
            } else {
                // There was some problem, log or handle the error code.
                Log.d(TAG, "In-App Review Task failure");
            }
        });
    }

    /**
     * These codes, with 10009 in REQUESTPERMISSION, are reported as granted without a system
     * request.
     */
    private boolean isPass(int currentCode) {
        return currentCode == 10008 || currentCode == 10007 || currentCode == 10004;
    }

    private Uri buildScheme(String scope, String client_id) {
        String mOAuthScheme = "https://botim.me/mp/b/";
        String PAuthParamUrl = "me.botim.open.authorizer/grant.html#!?state=state";
        final String schemeCallback = "pbbotim://oauthclient-botim-botim/callback";
        final String encodeReturnUrl;
        try {
            encodeReturnUrl = URLEncoder.encode(schemeCallback, "utf-8");
            Log.e(TAG, " encodeReturnUrl: " + encodeReturnUrl);
            StringBuilder url = new StringBuilder();
            url.append(PAuthParamUrl);
            url.append("&scope=").append(scope); //权限
            url.append("&client_id=").append(client_id); // 开发者AppID
            url.append("&redirect_uri=").append(encodeReturnUrl); // 回调地址
            Log.e(TAG, "url: " + url.toString());
            String encodeAuthUrl = URLEncoder.encode(url.toString(), "utf-8");
            mOAuthScheme += "?app=" + encodeAuthUrl;
            Log.e(TAG, "encode url app: " + mOAuthScheme);
            Uri uri = Uri.parse(mOAuthScheme);
            Log.e(TAG, "encode url final: " + uri.toString());
            return uri;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void openPermissionPage() {
        //打开权限页面,目前是打开应用程序设置页面
        Utils.getInstance().startAppSettings(this);
    }

    /**
     * The domain sent to the server is taken from the page's current URL, not from the page's
     * data; only codeChallenge comes from the request.
     */
    private void requestToken(String data, CallBackFunction function) {
        //请求服务器换取 token,callback
        mAuthCallBack = function;
        OAuthCondition request = gson.fromJson(data, OAuthCondition.class);
        final String startUrl = mWebView.getUrl();
        Log.e(TAG, "getVerifyToken: " + startUrl);
        final String domain = Utils.getDomain(startUrl);
        OAuthCondition condition = new OAuthCondition(domain, request.codeChallenge);
        mWebPresenter.oAuth(condition);
    }

    private void requestContactPermission() {
        PermissionManager.getInstance().requestPermission(this, 10004, this);
    }

    /**
     * A pending REQUESTPERMISSION call gets PASS; without one, the contact picker opens.
     */
    @Permission(code = 10004)
    public void onContactPermission() {
        //有状态返回
        if (requestPermissionCallback != null) {
            callbackPermissionStatus(PermissionStatus.PASS);
        } else {
            ContactDelegate.getInstance().openContact(this);
        }
    }


    @Permission(code = 10007)
    public void onCallLogPermission() {
        if (requestPermissionCallback != null) {
            callbackPermissionStatus(PermissionStatus.PASS);
        }
    }

    private void uploadCallLog() {

    }

    private void uploadAppList() {

    }

    private void uploadSMS() {

    }

    private void uploadAddressBook() {

    }

    /**
     * Sends {"status": …} to the pending permission request at most once, then clears it; with
     * nothing pending it does nothing.
     */
    private void callbackPermissionStatus(PermissionStatus status) {
        Map<String, String> status_map = Collections.singletonMap("status", status.status);
        if (requestPermissionCallback != null) {
            requestPermissionCallback.onCallBack(gson.toJson(status_map));
            requestPermissionCallback = null;
        }
    }

    @Permission(code = 10008)
    public void onSMSPermission() {
        if (requestPermissionCallback != null) {
            callbackPermissionStatus(PermissionStatus.PASS);
        }
    }

    private void setFullScreen(boolean isFullScreen) {
        Utils.getInstance().setFullScreen(this, isFullScreen);
    }

    private void requestCameraPermission() {
        PermissionManager.getInstance().requestPermission(this, 10003, this);
    }

    private void requestAlbumPermission() {
        PermissionManager.getInstance().requestPermission(this, 10002, this);
    }

    /**
     * A fresh imagePath is prepared before the album opens.
     */
    @Permission(code = 10002)
    public void onAlbumPermission() {
        imagePath = PhotoDelegate.getInstance().getImageCachePath(this) + File.separator + System.currentTimeMillis() + ".jpg";
        PhotoDelegate.getInstance().openAlbum(this);

    }

    @Permission(code = 10003)
    public void onCameraPermission() {
        imagePath = PhotoDelegate.getInstance().getImageCachePath(this) + File.separator + System.currentTimeMillis() + ".jpg";
        // If the camera cannot be started, a cancelled result for request 10002 is fed into
        // onActivityResult so every pending image callback gets its empty answer.
        if (!PhotoDelegate.getInstance().openCamera(this, imagePath)) {
            onActivityResult(10002, RESULT_CANCELED, null);
        }
    }

    /**
     * Replies only when the service was both enabled and running. After stopping, the state is
     * read again, so the reply reports "inactive" unless the service is still up; otherwise the
     * page gets no reply.
     */
    private void doCloseBleService() {
        //判断 BLESERVICE 是否在运行
        if (bleManager != null) {
            if (bleManager.bleIsEnable(this)) {
                if (bleManager.bleIsRunning(this)) {
                    bleManager.stopBleService(this);
                    //查询 BLESERVICE 的位置
                    Map<String, Object> map = new HashMap<>();
                    boolean status = bleManager.bleIsEnable(this) && bleManager.bleIsRunning(this);
                    if (status) {
                        map.put("status", "active");
                    } else {
                        map.put("status", "inactive");
                    }
                    String res = gson.toJson(map);
                    if (closeBLEServiceCallback != null) {
                        closeBLEServiceCallback.onCallBack(res);
                    }
                }
            }
        }
    }

    private void connectBleDevice(String data, CallBackFunction function) {
        //BleService 如果没有运行
        if (!bleManager.bleIsRunning(this)) {
            bleManager.startBleService(this);
        }
        try {
            JSONObject json = new JSONObject(data);
            uuidServer = json.optString("uuidServer");
            uuidDescriptor = json.optString("uuidDescriptor");
            uuidWrite = json.optString("uuidWrite");
            uuidRead = json.optString("uuidRead");
            String address = json.optString("address");
            // "producers" equal to "oumi" turns on the "FE" filter in onDeviceNotifyMessage.
            onlyFE = TextUtils.equals(json.optString("producers"), "oumi");
            Log.e(TAG, "onlyFE:" + onlyFE);
            // Any UUID the page leaves empty falls back to a fixed default;
            // onDeviceServiceDiscover registers the device with these four values.
            uuidServer = TextUtils.isEmpty(uuidServer) ? "0783b03e-8535-b5a0-7140-a304d2495cb7" : uuidServer;
            uuidDescriptor = TextUtils.isEmpty(uuidDescriptor) ? "00002902-0000-1000-8000-00805f9b34fb" : uuidDescriptor;
            uuidWrite = TextUtils.isEmpty(uuidWrite) ? "0783b03e-8535-b5a0-7140-a304d2495cba" : uuidWrite;
            uuidRead = TextUtils.isEmpty(uuidRead) ? "0783b03e-8535-b5a0-7140-a304d2495cb8" : uuidRead;
            bleManager.connectBleDevice(this, address);
            // The address and reply are kept so later writes target this device and
            // onDeviceRegister can answer.
            mAddress = address;
            mBleConCallback = function;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the bleIsEnable result as "active" or "inactive", and starts the service as a side
     * effect if it is not running.
     */
    private void getBLEStatus(CallBackFunction function) {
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
        String res = gson.toJson(map);
        function.onCallBack(res);
    }

    private void queryKYC(CallBackFunction function) {
        // verifyFinished is true only when the KYC state is ALLFINISH.
        function.onCallBack(gson.toJson(Collections.singletonMap("verifyFinished", ApiUtils.getApi(KycApi.class).kycState() == KycState.ALLFINISH)));
    }

    /**
     * Storing kycCallback lets onResume reply {"verifyFinished": false} when the user comes back
     * without a verify outcome. Only the not-verified and all-finished paths clear it, so error
     * and no-password cases end with that false reply.
     */
    private void openKYC(String data, boolean isOld, CallBackFunction function) {
        //调用客户化 KYC,原来新的
        String referer = mWebView.getUrl();
        Log.e(TAG, "referer: " + referer + ", data: " + data);
        kycCallback = function;
        this.isOld = isOld;
        // When the page has no URL yet, the start URL is used as referer.
        ApiUtils.getApi(KycApi.class).setReferer(!TextUtils.isEmpty(referer) ? referer : mUrl);
        ApiUtils.getApi(KycApi.class).setExtraData(data);
        ApiUtils.getApi(KycApi.class).checkKycVerify(new OnVerifyCallback() {
            @Override
            public void onCheckRequestError(String errorMsg) {
                DialogUtils.showDialog(PbWebViewActivity.this, errorMsg);
            }

            @Override
            public void onKycStatusNotVerify(String message) {
                // Cleared before starting KYC so onResume, which runs when the KYC screen closes,
                // does not also send false; the start callback gives the real answer.
                kycCallback = null;
                ApiUtils.getApi(KycApi.class).startKyc(PbWebViewActivity.this, (success, message1) -> {
                    String json = gson.toJson(Collections.singletonMap("verifyFinished", success));
                    if (isOld) {
                        function.onCallBack(json);
                    } else {
                        function.onCallBack(gson.toJson(Collections.singletonMap("result", json)));
                    }
                });
            }

            @Override
            public void onPswNotSet() {
                DialogUtils.showDialog(PbWebViewActivity.this, getString(R.string.reset_money_code_not_set_psd_explain),
                        getString(R.string.widget_cancel), getString(R.string.cashdesk_btn_set), true, null, v -> {
                            // Fast repeated taps are ignored so the reset-password page opens only
                            // once.
                            if (CheckClickUtil.isFastClick()) {
                                return;
                            }
                            //进入设置资金密码界面
                            EVBus.getInstance().publish(new OpenResetPwdEvent());
                        });
            }

            @Override
            public void onVerifyAllFinished() {
                kycCallback = null;
                String json = gson.toJson(Collections.singletonMap("verifyFinished", true));
                if (isOld) {
                    function.onCallBack(json);
                } else {
                    function.onCallBack(gson.toJson(Collections.singletonMap("result", json)));
                }
            }
        });
    }

    private void openScanner(String data, CallBackFunction function) {
        try {
            JSONObject object = new JSONObject(data);
            boolean needResult = object.optBoolean("needResult");
            // With needResult, a bus event carrying the reply is published before the scanner
            // starts, so the scanner can send its result back to the page.
            if (needResult && function != null) {
                CallbackScanResultEvent event = new CallbackScanResultEvent(function::onCallBack);
                EVBus.getInstance().publish(event);
            }
            CapCtrl.processDataWithTrust("native://payby/payby/scan", Option.lift(new WeakReference<>(this).get()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void openSendSMS(String data) {
        SMSParam param = gson.fromJson(data, SMSParam.class);
        Utils.sendSMS(this, param);
    }

    private void openSharing(String data) {
        ShareParam shareParam = gson.fromJson(data, ShareParam.class);
        share(shareParam);
    }

    private void doOpenCashDesk(String data, CallBackFunction function) {
        // Only the last pay request's callback is kept, so concurrent requests share it.
        PayTask payTask = gson.fromJson(data, PayTask.class);
        mPayCallback = function;
        //跳转 CASHDESK
        startCashDesk(payTask);
    }

    /**
     * Shows a bottom dialog with camera, album and cancel choices. Camera and album go through
     * their permissions; cancel, or dismissing the dialog, answers the pending file chooser with
     * null through cancelImage.
     */
    public void pickFile() {
        final ViewHolder vh = new ViewHolder(R.layout.wv_image_select_dialog);
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(vh)
                .setCancelable(true)
                .setShowTitle(false)
                .setOnCancelListener(dialog1 -> {
                    dialog1.dismiss();
                    cancelImage();
                })
                .setOnClickListener((dialog12, view) -> {
                    dialog12.dismiss();
                    // A new timestamped path is made on each choice, so repeated captures do not
                    // share a file.
                    imagePath = PhotoDelegate.getInstance().getImageCachePath(this) + File.separator + System.currentTimeMillis() + ".jpg";
                    if (view.getId() == R.id.wv_open_camera) {
                        requestCameraPermission();
                    } else if (view.getId() == R.id.wv_open_photo) {
                        requestAlbumPermission();
                    } else if (view.getId() == R.id.wv_cancel) {
                        dialog12.dismiss();
                        cancelImage();
                    }
                })
                .create();
        dialog.show();
    }

    @Permission(code = 10001)
    public void getLocationPermission() {
        getLocation();
    }

    /**
     * Runs after location permission is granted.
     */
    private void getLocation() {
        Gson gson = new GsonBuilder().serializeNulls().create();
        //在权限申请成功后，检查系统的定位功能是否打开了，如果没有打开，直接返回
        if (!Utils.getInstance().isLocationEnabled(this)) {
            BestLocation location = new BestLocation(null, null);
            location.isEnable = false;
            runOnUiThread(() -> {
                if (locCallback != null) {
                    locCallback.onCallBack(gson.toJson(location));
                    locCallback = null;
                }
                invoke(Bridge.LOCATION, gson.toJson(location), data -> {
                });
                invoke(Bridge.LOCATION_V2, gson.toJson(location), data -> {
                });
                callbackPermissionStatus(PermissionStatus.REJECTFORONCE);
            });
            return;
        }
        // The page's geolocation prompt is allowed, the permission request answered PASS, and a
        // fix requested with this activity as listener, so onLocationChanged delivers the result.
        callbackH5Location();
        callbackPermissionStatus(PermissionStatus.PASS);
        if (locationManager != null) {
            LocManager.getInstance().getBestLocation(locationManager, this);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 111 carries an auth result and is handled before the resultCode check, so even a
        // cancelled result answers with null.
        if (requestCode == 111) {
            String authResult = data != null ? data.getStringExtra("result") : null;
            callbackAuthCode(authResult);
            return;
        }

        // Any non-OK result answers every pending image, address, contact and permission callback
        // with an empty or failed value and clears them, whatever request produced the result. A
        // pending permission request is answered "rejectForever".
        if (resultCode != RESULT_OK) {
            imageCallBack(null);
            if (cameraCallback != null) {
                cameraCallback.onCallBack("");
                cameraCallback = null;
            }
            if (albumCallback != null) {
                albumCallback.onCallBack("");
                albumCallback = null;
            }
            if (mShopAddressCallback != null) {
                JSResult<ShippingAddressResps.ShippingAddressRespsBean> jsResult = new JSResult<>();
                jsResult.setStatus("failed");
                jsResult.setMsg("");
                jsResult.setResult(null);
                mShopAddressCallback.onCallBack(gson.toJson(jsResult));
                mShopAddressCallback = null;
            }
            if (contactCallback != null) {
                Contact contact = new Contact(null, null);
                contactCallback.onCallBack(new GsonBuilder().serializeNulls().create().toJson(contact));
                contactCallback = null;
            }
            if (requestPermissionCallback != null) {
                Map<String, String> status_map = Collections.singletonMap("status", "rejectForever");
                requestPermissionCallback.onCallBack(gson.toJson(status_map));
                requestPermissionCallback = null;
            }
            Log.e(TAG, "取消操作=====");
            return;
        }

        switch (requestCode) {

            case 10003:
                Log.e(TAG, "videoPath: " + videoPath);
                // Case 10003 returns the recorded video file at videoPath as a Uri.
                imageCallBack(PhotoDelegate.getInstance().getUri(this, videoPath));
                break;
            case 10002:
                // For a web file input the image at imagePath goes back as a Uri; for a bridge
                // call it is read as a bitmap and sent as base64, but only when the request came
                // from OPENCAMERA.
                if (!openPhotoByBridge) {
                    imageCallBack(PhotoDelegate.getInstance().getUri(this, imagePath));
                    break;
                }
                String image64 = PhotoDelegate.getInstance().bitmap2String(PhotoDelegate.getInstance().getBitmapFromUri(this, PhotoDelegate.getInstance().getUri(this, imagePath)));
                if (isCameraImage) {
                    if (cameraCallback != null) {
                        Log.e(TAG, "imageRes:  " + image64);
                        cameraCallback.onCallBack(image64);
                        cameraCallback = null;
                    }
                }
                break;
            case 10001:
                //从相册回调回来的图片进行转换
                if (!openPhotoByBridge) {
                    imageCallBack(data.getData());
                    break;
                }
                if (albumCallback != null) {
                    final String imageRes =
                            PhotoDelegate.getInstance().bitmap2String(PhotoDelegate.getInstance().getBitmapFromUri(this, data.getData()));
                    Log.e(TAG, "imageRes:  " + imageRes);
                    albumCallback.onCallBack(imageRes);
                    albumCallback = null;
                }
                break;
            case 10004:
                // The chosen address comes back as a serializable extra and is wrapped in a
                // success JSResult; without that extra nothing is sent.
                if (mShopAddressCallback != null && data != null && data.hasExtra("shippingAddressRespsBean")) {
                    JSResult<ShippingAddressResps.ShippingAddressRespsBean> jsResult = new JSResult<>();
                    jsResult.setStatus("success");
                    jsResult.setMsg("请求成功");
                    jsResult.setResult((ShippingAddressResps.ShippingAddressRespsBean) data.getSerializableExtra("shippingAddressRespsBean"));
                    mShopAddressCallback.onCallBack(gson.toJson(jsResult));
                    mShopAddressCallback = null;
                }
                break;
            case ContactDelegate.REQUEST_CODE_CONTACT:
                //拿到联系人信息在回调
                ContactDelegate.getInstance().parseContact(this, resultCode, data, contactCallback);
                Log.e(TAG, "contactCallback:" + contactCallback);
                contactCallback = null;
                break;
            case 2000:
                // The page that opened the new WebView is told "" once that activity returns.
                if (newWebviewCallback != null) {
                    newWebviewCallback.onCallBack("");
                    newWebviewCallback = null;
                }
                break;
        }
    }

    @Override
    public void startLoading() {

    }

    @Override
    public void oAuthSuccess(OAuthToken oAuthToken) {
        Log.e(TAG, "getVerifyToken success");
        // The token goes as JSON to the page that asked, once.
        if (mAuthCallBack != null) {
            mAuthCallBack.onCallBack(gson.toJson(oAuthToken));
            mAuthCallBack = null;
        }
    }

    @Override
    public void showError(HundunError bizError) {
        Log.e(TAG, "showError: " + bizError.show());
        // Any presenter error turns into a null reply to a pending OAuth request.
        if (mAuthCallBack != null) {
            mAuthCallBack.onCallBack(null);
            mAuthCallBack = null;
        }
    }

    @Override
    public void finishLoading() {

    }

    @Override
    public void queryAddressSuccess(JSResult<ShippingAddressResps.ShippingAddressRespsBean> address) {
        // Unlike the other replies, this one is not cleared, so a later address page result can
        // still use the same callback.
        if (mShopAddressCallback != null) {
            mShopAddressCallback.onCallBack(gson.toJson(address));
        }
    }

    /**
     * Starts the fixed balance activity class in packName as the root of a new, cleared task; if
     * the package or activity is missing, the exception is only logged.
     */
    private void LauncherAPP(String packName) {
        try {
            String ActName = "com.ralrara.android.sdk.module.wallet.PayWalletBalanceActivity";
            ComponentName name = new ComponentName(packName, ActName);
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setComponent(name);
            startActivity(intent);
        } catch (Exception e) {
            //提示手机没有安装目标应用
            Log.e(TAG, "start WalletApp fail:" + e);
        }

    }

    private void startMarket() {
        // Opens the first installed app market found on the fixed package; with no market
        // installed, nothing is shown to the user.
        String marketPKG = Utils.queryInstalledMarket(this);
        if (!TextUtils.isEmpty(marketPKG)) {//如果有应用市场则跳转指定应用市场
            Utils.launchMarketAPP(this, "ae.evdatro.android.saladin", marketPKG);
        } else {
            //提示手机没有应用市场
            Log.e(TAG, "未安装应用市场");
        }
    }

    private void requestLocationPermission() {
        PermissionManager.getInstance().requestPermission(this, 10001, this);
    }

    /**
     * Called from EventManager's thread; the message is handed to BikeBle together with this
     * activity on the UI thread.
     */
    public void onMessageEvent(NotifyMessage notifyMessage) {
        runOnUiThread(() -> {
            BikeBle.dealtListener(PbWebViewActivity.this, notifyMessage);
        });
    }

    private void share(ShareParam shareParam) {
        ShareUtil.getInstance().share(this, shareParam, "");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionManager resolves requests it started with this activity as callback, leading
        // to onPermissionGranted or onPermissionDenied.
        PermissionManager.getInstance().onRequestPermissionResult(this, requestCode, grantResults, permissions);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reaching here with kycCallback still set means KYC ended without a verify outcome, so
        // the page gets false once.
        if (kycCallback != null) {
            String json = gson.toJson(Collections.singletonMap("verifyFinished", false));
            if (isOld) {
                kycCallback.onCallBack(json);
            } else {
                kycCallback.onCallBack(gson.toJson(Collections.singletonMap("result", json)));
            }
            kycCallback = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending OAuth reply is dropped so a late presenter result does not call into a
        // destroyed page.
        if (mAuthCallBack != null) {
            mAuthCallBack = null;
        }
        if (bleManager != null) {
            bleManager.stopBleService(this);
        }
        // Logs the close time with the session id and start time before the WebView is destroyed.
        bridgeWebViewClient.logEvent(session_id, init_t, System.currentTimeMillis(), IconPositionKey.TIME_CLOSE.position, mUrl);
        EventManager.destroy();
        clearWebView();
    }

    /**
     * The WebView is detached from its parent before loading stops and destroy runs; destroy
     * errors are caught so shutdown continues.
     */
    private void clearWebView() {
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            mWebView.stopLoading();
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    private void startCashDesk(final PayTask payTask) {
        CashDeskBootConfig.Builder cashDeskBootConfigBuilder = new CashDeskBootConfig.Builder();
        // The cash desk only gets the page's token; the result page flag is used in the callback.
        CashDeskBootConfig cashDeskBootConfig = cashDeskBootConfigBuilder
                .setToke(payTask.token).build();
        ApiUtils.getApi(CashdeskApi.class).startCashdesk(this, cashDeskBootConfig, new PaymentResultCallback() {
            @Override
            public void gotoPaymentResultView(Context context, PayResultWrap result) {
                // The status is mapped to the page's vocabulary and sent first. The cash desk's
                // own result screen is shown only when the page did not ask for a custom one.
                if (mPayCallback != null) {
                    PayResult payResult = new PayResult();
                    payResult.status = transferPaymentResult(result.paymentStatus.code);
                    Log.e(TAG, "payResult:" + payResult.status);
                    mPayCallback.onCallBack(gson.toJson(payResult));
                    if (!payTask.isShowCustomResultPage) {
                        ApiUtils.getApi(CashdeskApi.class).startCashdeskResult(PbWebViewActivity.this, result);
                    }
                }
            }

            @Override
            public void onCancel() {
                //用户自己点了不支付按钮
                if (mPayCallback != null) {
                    PayResult payResult = new PayResult();
                    payResult.status = "failed";
                    mPayCallback.onCallBack(gson.toJson(payResult));
                }
            }
        }, null);
    }

    /**
     * Maps cash desk status codes to page status strings. For example "PAID" and "SUCCESS" give
     * "success"; "REFUNDED", "ROLLING_SUCCESS" and any unknown code give "failed"; the other
     * listed states give their lower-case form.
     */
    private String transferPaymentResult(String result) {
        switch (result) {
            case "SUCCESS":
                return "success";
            case "FAIL":
                return "failed";
            case "PAID":
                return "success"; // 支付成功
            case "PAYING":
                return "paying"; //  支付中
            case "INIT":
                return "init";
            case "APPLY":
                return "apply"; // 申请中
            case "SUBMIT":
                return "submit"; // 已提交
            case "REFUNDED":
                return "failed"; // 已退款
            case "PENDING":
                return "pending"; // 处理中
            case "ROLLING_PROCESS":
                return "rolling_process"; // 滚动中
            case "ROLLING_SUCCESS":
                return "failed"; // 滚动成功
            default:
                return "failed";
        }
    }

    private void initIntent(Intent intent) {
        // The title bar defaults to shown when the intent does not say.
        showTitle = intent.getBooleanExtra(PBWControlNames.PBW_SHOW_TITLE.value, true);
        webTitle = intent.getStringExtra(PBWControlNames.PBW_TITLE.value);
        intent_web_url = intent.getStringExtra("intent_web_url");
        pkg = intent.getStringExtra(PBWControlNames.PBW_SHOW_PKG.value);
        // mUrl only changes when the intent brings a non-empty URL, so onNewIntent without one
        // keeps the old page; the "code" query parameter of the new URL becomes the guard code.
        if (!TextUtils.isEmpty(intent_web_url)) {
            mUrl = intent_web_url;
            Uri uri = Uri.parse(mUrl);
            actionVerifyCode = uri.getQueryParameter("code");
        }
        if (intent.hasExtra(PBWControlNames.PBW_QUIT_MSG.value)) {
            // The quit message is built from the resource template with the intent's value
            // inserted.
            mQuitMsg = getString(R.string.quit_msg, intent.getStringExtra(PBWControlNames.PBW_QUIT_MSG.value));
        }
    }

    /**
     * The signed-in user as the host app knows them (avatar and nickname), as the me page gets them;
     * on the UI thread.
     */
    private void hostAppUser(SDKApi.Callback got) {
        // With no stored user id nothing happens and the callback is never called; otherwise the
        // SDK's result is moved to the UI thread before got runs.
        Session.currentUserId().rightValue().foreach(currentUserID -> ApiUtils.getApi(SDKApi.class)
                .getUserInfo(currentUserID.value, user -> UIExecutor.submit(() -> got.onResult(user))));
    }

    /**
     * Register bridge
     *
     * @param handler bridge handler
     */
    protected void registerHandler(Bridge bridge, BridgeHandler handler) {
        // Handlers registered while mWebView is null are dropped without error, so this only works
        // after initWebView.
        if (null == mWebView) return;
        mWebView.registerHandler(bridge.bridge, handler);
    }


    /**
     * invoke bridge
     */
    protected void invoke(Bridge bridge, String data, CallBackFunction callBack) {
        // Sends a native-initiated event to the page; it is dropped when there is no WebView.
        if (null == mWebView) return;
        mWebView.invoke(bridge.bridge, data, callBack);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initIntent(intent);
        Log.e(TAG, "onNewIntent: intent_web_url: " + intent_web_url);
        // A new intent without a URL reloads the current page; one with a URL loads it through
        // loadUrl, including the offline check.
        if (TextUtils.isEmpty(intent_web_url)) {
            mWebView.reload();
        } else {
            loadUrl(intent_web_url);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
        // Location updates stop whenever the activity is not visible; onStart may request them
        // again.
        LocManager.getInstance().disableLocationUpdate(locationManager, this);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_common_web_view;
    }

    @Override
    protected void initView(Bundle bundle) {
        // All setup happens here through initPBWebView; initData adds nothing.
        initPBWebView();
    }

    @Override
    protected void initData() {

    }

    /**
     * 处理权限拒绝的情况
     */

    private void parseRejectPermission(int requestCode) {

        callbackH5Location();
        String reasonStr = webPermission;
        if (requestPermissionCallback != null) {
            callbackPermissionStatus(PermissionStatus.REJECTFOREVER);
            return;
        }
        Utils.getInstance().showTipDialog(this, reasonStr, tip, cancel, ok, (dialogInterface, i) -> {
            Gson gson = new GsonBuilder().serializeNulls().create();

            switch (requestCode) {
                case 10003:
                    if (cameraCallback != null) {
                        cameraCallback.onCallBack("");
                        cameraCallback = null;
                    }
                    break;
                case 10002:
                    if (albumCallback != null) {
                        albumCallback.onCallBack("");
                        albumCallback = null;
                    }
                    break;
                case 10001:
                    // Location denial is reported like system location off: isEnable false, null
                    // coordinates, both as reply and as LOCATION events.
                    BestLocation location = new BestLocation(null, null);
                    location.isEnable = false;
                    if (locCallback != null) {
                        locCallback.onCallBack(gson.toJson(location));
                        locCallback = null;
                    }
                    invoke(Bridge.LOCATION, gson.toJson(location), data -> {
                    });
                    invoke(Bridge.LOCATION_V2, gson.toJson(location), data -> {
                    });
                    break;
                case 10004:
                    Contact contact = new Contact(null, null);
                    if (contactCallback != null) {
                        contactCallback.onCallBack(gson.toJson(contact));
                        contactCallback = null;
                    }

                    break;
            }


        });
    }

    /**
     * Allows the stored origin with retain true, so the WebView remembers the decision for that
     * origin, then drops the prompt so it is answered once.
     */
    private void callbackH5Location() {
        if (h5LocationCallback != null) {
            h5LocationCallback.invoke(h5LocationOrigin, true, true);
            h5LocationCallback = null;
        }
    }

    /**
     * Called for each device found; each one becomes a separate {address} reply to the stored scan
     * callback.
     */
    @Override
    public void onDeviceScanner(BluetoothDevice device) {
        Log.e(TAG, "onDeviceScanner device:" + device.getAddress());
        runOnUiThread(() -> {
            BleDevice bleDevice = new BleDevice(device.getAddress());
            startScanBLECallback.onCallBack(gson.toJson(bleDevice));
        });
    }

    @Override
    public void onDeviceScanner(List<BluetoothDevice> device) {
        Log.e(TAG, "onDeviceScanner deviceList");
    }

    @Override
    public void onDeviceConnectState(boolean connectState, Object tag) {
        Log.d(TAG, "onDeviceConnectState connectState:" + connectState + ",tag:" + tag);
    }

    /**
     * After discovery, the device is registered with the UUIDs from the last connect call; the
     * result comes back in onDeviceRegister.
     */
    @Override
    public void onDeviceServiceDiscover(List<BluetoothGattService> deviceServices, Object tag) {
        runOnUiThread(() -> {
            UUIDMessage msg = new UUIDMessage();
            msg.setCharac_uuid_service(uuidServer);
            msg.setCharac_uuid_write(uuidWrite);
            msg.setCharac_uuid_read(uuidRead);
            msg.setDescriptor_uuid_notify(uuidDescriptor);
            BikeBle.blueRegisterDevice(msg, tag);
        });
    }

    @Override
    public void onDeviceRegister(boolean registerState, Object tag) {
        Log.e(TAG, "onDeviceRegister :" + registerState);
        runOnUiThread(() -> {
            String state;
            if (registerState) {
                // Write type 1 is set on the device only after a successful registration.
                BikeBle.setBlueWriteType(1, tag);
                state = getString(R.string.ble_con_success);
                Log.e(TAG, "onDeviceRegister register device success...");
            } else {
                state = getString(R.string.ble_con_fail);
                Log.e(TAG, "onDeviceRegister register device fail...");
            }
            // The status is a localized success or failure string; the callback is not cleared, so
            // repeated registrations reply again.
            if (mBleConCallback != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("status", state);
                mBleConCallback.onCallBack(gson.toJson(map));
            }
        });
    }

    @Override
    public void onDeviceWriteState(boolean writeState, Object tag) {
        Log.e(TAG, "onDeviceWriteState writeState:" + writeState);
    }


    @Override
    public void onDeviceReadMessage(CharacteristicValues itemViewType, Object tag) {
        Log.e(TAG, "onDeviceReadMessage:  " + itemViewType.getHex2Str());
    }

    /**
     * Notifications are shown as uppercase-style hex text by HexUtils and filtered when onlyFE is
     * set. The first accepted one after a write answers the write callback; later ones go out as
     * READBLUETOOTHDATA events. Nothing is sent before the first write.
     */
    @Override
    public void onDeviceNotifyMessage(CharacteristicValues itemViewType, Object tag) {
        byte[] byteData = itemViewType.getByArr();
        final String hexString = HexUtils.bytesToHexNew(byteData);
        runOnUiThread(() -> {
            if (mWritingCallback != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("result", hexString);
                if (isFirst) {
                    if (onlyFE) {
                        if (hexString.startsWith("FE")) {
                            mWritingCallback.onCallBack(gson.toJson(map));
                            isFirst = false;
                        }
                    } else {
                        mWritingCallback.onCallBack(gson.toJson(map));
                        isFirst = false;
                    }
                } else {
                    if (onlyFE) {
                        if (hexString.startsWith("FE")) {
                            invoke(Bridge.READBLUETOOTHDATA, gson.toJson(map),
                                    data -> {
                                    });
                            invoke(Bridge.READBLUETOOTHDATA_V2, gson.toJson(map),
                                    data -> {
                                    });
                        }
                    } else {
                        invoke(Bridge.READBLUETOOTHDATA, gson.toJson(map),
                                data -> {
                                });
                        invoke(Bridge.READBLUETOOTHDATA_V2, gson.toJson(map),
                                data -> {

                                });
                    }

                }
            }

        });


    }

    /**
     * PermissionCallback
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        parseGrantedPermission(requestCode);
    }

    /**
     * Handles a granted code. PASS goes to a pending REQUESTPERMISSION call right away, except for
     * location (10001): getLocation answers it with PASS or REJECTFORONCE depending on the system
     * switch. The matching feature is then opened, and the pending request is always cleared at
     * the end.
     */
    private void parseGrantedPermission(int requestCode) {

        callbackH5Location();
        Log.e(TAG, "已经授予权限之后回调： " + requestCode);
        Map<String, String> status_map_suc = Collections.singletonMap("status", PermissionStatus.PASS.status);
        if (requestPermissionCallback != null && requestCode != 10001) {
            requestPermissionCallback.onCallBack(gson.toJson(status_map_suc));
        }
        switch (requestCode) {

            case 10003:
                imagePath = PhotoDelegate.getInstance().getImageCachePath(this) + File.separator + System.currentTimeMillis() + ".jpg";
                if (!PhotoDelegate.getInstance().openCamera(this, imagePath)) {
                    // Cleared before the cancel result is fed in, so the page that was just told
                    // PASS does not also get "rejectForever" from the cancel path.
                    requestPermissionCallback = null;
                    onActivityResult(10002, RESULT_CANCELED, null);
                }
                break;
            case 10006:
                videoPath = PhotoDelegate.getInstance().getImageCachePath(this) + File.separator + System.currentTimeMillis() + ".mp4";
                PhotoDelegate.getInstance().openVideo(this, videoPath);
                break;
            case 10002:
                imagePath = PhotoDelegate.getInstance().getImageCachePath(this) + File.separator + System.currentTimeMillis() + ".jpg";
                PhotoDelegate.getInstance().openAlbum(this);
                break;
            case 10001:
                getLocation();
                break;
            case 10004:
                // When a bridge permission request asked for contacts, only the status is answered
                // and the picker stays closed.
                if (requestPermissionCallback != null) {
                    break;
                }
                ContactDelegate.getInstance().openContact(this);
                break;
        }
        requestPermissionCallback = null;
    }

    @Override
    public void onPermissionDenied(boolean isForever, int requestCode) {
        // Any pending file input is answered with null first. A permanent denial only answers a
        // pending permission request with REJECTFORONCE; other denials go to
        // parseRejectPermission.
        cancelImage();
        if (!isForever) {
            parseRejectPermission(requestCode);
        } else {
            callbackPermissionStatus(PermissionStatus.REJECTFORONCE);
        }
    }


    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public PageID pageId() {
        // Page id under which PageDyn loads this screen's dynamic strings.
        return PageID.with("/sdk/webview");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Dynamic strings replace the fallbacks only when loading succeeded; on error the current
        // strings stay.
        result.rightValue().foreach(element -> {
            webPermission = pageDynDelegate.getStringByKey("/sdk/webview/web_permission");
            locPermission = pageDynDelegate.getStringByKey("/sdk/webview/text_permission_location");
            tip = pageDynDelegate.getStringByKey("/sdk/webview/tip");
            ok = pageDynDelegate.getStringByKey("/sdk/webview/OK");
            cancel = pageDynDelegate.getStringByKey("/sdk/webview/cancel");
            granted = pageDynDelegate.getStringByKey("sdk/webview/granted");
            contactPermission = pageDynDelegate.getStringByKey("sdk/webview/text_permission_contact");
        });
    }

    /**
     * 图片回传
     *
     * @param result
     */
    public void imageCallBack(Uri result) {
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(result);//这里就是给web选取的图片的path
            mUploadMessage = null;
        }
        if (mFilePathCallback != null) {
            if (result != null) {
                Uri[] results = new Uri[]{result};
                mFilePathCallback.onReceiveValue(results);
            } else {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = null;
        }
    }

    /**
     * 取消图片操作
     */
    public void cancelImage() {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = null;
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
        }
        mUploadMessage = null;
    }

    @Override
    public void onResult(String authCode) {
        callbackAuthCode(authCode);
    }

    /**
     * Sends the code, or null, to the pending OAuth page request once.
     */
    private void callbackAuthCode(String authCode) {
        Log.e(TAG, "callback authCode");
        if (botimAuthCallback != null) {
            botimAuthCallback.onCallBack(authCode);
        }
        botimAuthCallback = null;
    }

    /**
     * 定位回调
     *
     * @param location
     */
    @Override
    public void onLocationChanged(Location location) {
        final Map<String, Object> map = new HashMap<>();
        Log.e(TAG, "获取到定位：" + location.getLongitude() + ", provider: " + location.getProvider());
        String longitude = formatNum(location.getLongitude());
        String latitude = formatNum(location.getLatitude());
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("provider", location.getProvider());
        map.put("isEnable", true);
        invoke(Bridge.LOCATION, gson.toJson(map), data -> {

        });
        invoke(Bridge.LOCATION_V2, gson.toJson(map), data -> {

        });
        if (locCallback != null) {
            locCallback.onCallBack(gson.toJson(map));
            locCallback = null;
        }
    }

    /**
     * The US locale keeps "." as decimal separator on every device locale, and the fixed 12 digits
     * pad or round. For example 25.2048 becomes "25.204800000000".
     */
    private String formatNum(double num) {
        NumberFormat form = NumberFormat.getInstance(Locale.US);
        form.setMinimumFractionDigits(12);
        form.setMaximumFractionDigits(12);
        return form.format(num);
    }

    /**
     * 定位 回调
     */

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        Log.e(TAG, "onStatusChanged:  provider: " + provider + ", status: " + status);
    }

    @Override
    public void onProviderEnabled(String provider) {
        Log.e(TAG, "onProviderEnabled: " + provider);
    }


    @Override
    public void finish() {
        // When launched with a guard code, closing always publishes a verification result. If the
        // page never sent HANDLEGUARD, this is a REJECT with "canceled by User".
        if (!TextUtils.isEmpty(actionVerifyCode)) {
            GuardActionVerifyEvent event = new GuardActionVerifyEvent();
            if (actionVerifyResult == null) {
                actionVerifyResult = ActionVerifyResult.with(ActionVerifyStatus.REJECT, ActionVerifyMessage.with("canceled by User"));
            }
            event.setResult(actionVerifyResult);
            event.setCode(ActionVerifyCode.with(actionVerifyCode));
            EVBus.getInstance().publish(event);
        }
        super.finish();
    }

    @Override
    public void onProviderDisabled(String provider) {
        Log.e(TAG, "onProviderDisabled: " + provider);
    }

    private static boolean isBikeQr(String qr){
        // True for the two fixed site prefixes and the bundled asset page.
        return qr.startsWith("https://test.bike.sample-mobility.example") || qr.startsWith("https://bike.sample-mobility.example") || qr.startsWith("file:///android_asset/wv.html");
    }

    /**
     * Offline, the no-network panel replaces the WebView and nothing loads, and the refresh button
     * retries through this method; online, the panel is hidden and the URL loads.
     */
    private void loadUrl(String url) {
        if (layout_network == null || mWebView == null) {
            return;
        }
        if (!Utils.getInstance().isConnected(this)) {
            layout_network.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        } else {
            layout_network.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl(url);
        }

    }


}
