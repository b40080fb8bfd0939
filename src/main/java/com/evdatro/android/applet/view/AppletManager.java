/*
 * Singleton that sets up the uni mini-program SDK and starts applets, either bundled in assets or
 * cached in storage. initApplet keeps the application context, creates the presenter and registers
 * three SDK callbacks: JS events filtered by the presenter's whitelist, a one-time EVBus
 * AppletEvent listener, and capsule-menu clicks. Both start paths read the router URL's query into
 * args and, if the SDK is not initialized yet, run initApplet first and continue in its pre-init
 * callback. The storage path goes through the presenter, which reports back through the
 * AppletCacheView methods and finally calls loadAppletDirectly to unpack the wgt and start it.
 */
package com.evdatro.android.applet.view;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evdatro.android.applet.presenter.AppletPresenter;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.domain.event.capctrl.AppletEvent;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.AppletInfo;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.lego.android.base.utils.ActivityUtils;

import io.dcloud.feature.sdk.DCSDKInitConfig;
import io.dcloud.feature.sdk.DCUniMPSDK;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppletManager implements AppletPresenter.AppletCacheView {
    private static final String TAG = "LIB_APPLET";
    /**
     * Created eagerly, so context and presenter stay null until initApplet runs; the methods that
     * need them check for null first.
     */
    private static final AppletManager instance = new AppletManager();
    private Context context;
    private AppletPresenter presenter;
    /**
     * Set by the constructor to exactly two fraction digits, so 3 formats as "3.00" and 3.456 as
     * "3.46".
     */
    private final NumberFormat form = NumberFormat.getInstance();
    private final DialogPlus dialogPlus = null;
    /**
     * Keeps the forever-watch on AppletEvent to a single subscription, even when initApplet is
     * called again from a later start request.
     */
    private boolean appletEventWatched = false;
    public static AppletManager getInstance() {
        return instance;
    }

    private AppletManager () {
        form.setMaximumFractionDigits(2);
        form.setMinimumFractionDigits(2);
    }

    public void initApplet(Context application, DCUniMPSDK.IDCUNIMPPreInitCallback preInitCallback) {
        // The lambdas below capture this application context, not the context passed in.
        final Context appContext = application.getApplicationContext();
        this.context = appContext;
        // Each call replaces the presenter, and with it the whitelist used by the event callback.
        this.presenter = new AppletPresenter();
        DCSDKInitConfig config = new DCSDKInitConfig
                .Builder()//自定义胶囊按钮配置
                .setCapsule(true)
                .setMenuDefFontSize("16px")
                .setMenuDefFontColor("#FF0000")
                .setMenuDefFontWeight("normal")
                .build();
        DCUniMPSDK.getInstance().initialize(application.getApplicationContext(),
                config, preInitCallback);
        DCUniMPSDK.getInstance().setOnUniMPEventCallBack((eventName, data, dcUniMPJSCallback) -> {
            Log.e(TAG, "watch applet event : " + eventName + ", data: " + new Gson().toJson(data));
            if (this.presenter == null) {
                return;
            }

            // Event data is sent on as a Gson JSON string; a name outside the whitelist gets an
            // error string through the JS callback and never reaches AppletEventHandler.
            if (presenter.isApiInWhiteList(eventName)) {
                AppletEventHandler.getInstance().handleEvent(appContext, eventName, new Gson().toJson(data), dcUniMPJSCallback);
            } else {
                Log.e(TAG, "api not in apiList");
                dcUniMPJSCallback.invoke("eventName has not in whiteList");
            }
        });

        if (!appletEventWatched) {
            appletEventWatched = true;
            EVBus.getInstance().watchForever(AppletEvent.class).trigger(appletEvent -> {
                Log.e(TAG, "initAppletStartEvent: " + appletEvent.type + ", " + appletEvent.appletRouter);
                AppletLauncher.startApplet(appContext, appletEvent.type, appletEvent.appletRouter);
            });
        }


        // Only "tab1" (shows a toast) and "tab2" (logs the current page URL) do anything; any
        // other menu event is ignored.
        DCUniMPSDK.getInstance().setDefMenuButtonClickCallBack((appId, event) -> {

            switch (event) {
                case "tab1":
                    Toast.makeText(appContext, "TAB1", Toast.LENGTH_SHORT).show();
                    break;
                case "tab2":
                    String url = DCUniMPSDK.getInstance().getCurrentPageUrl();
                    Log.e("unimp", "TAB2" + url);
                    break;
            }
        });
    }
    /**
     * The start methods use this to decide whether to start at once or to initialize the SDK
     * first.
     */
    public boolean hasInitFinish() {
        return DCUniMPSDK.getInstance().isInitialize();
    }
    public void startAppletFromAssetWithAppId(Context context, String appId) {
        startAppletFromAssetWithArgs(context, appId, null);
    }

    /**
     * Arguments are copied into a JSONObject as launch data. With null args the app starts with
     * the application context and no arguments. Any exception is printed and closes the loading
     * dialog.
     */
    private void startAppletFromAssetWithArgs(Context context, String appId, Map<String, Object> args) {
        try {
            // The router paths always pass a map, which may be empty, so they take the JSON
            // branch; null only comes from startAppletFromAssetWithAppId.
            if (args != null) {
                JSONObject argsJson = new JSONObject();
                for (String key : args.keySet()) {
                    argsJson.put(key, args.get(key));
                }
                DCUniMPSDK.getInstance().startApp(context, appId, AppletSplashView.class, argsJson);
            } else {
                DCUniMPSDK.getInstance().startApp(context.getApplicationContext(), appId, AppletSplashView.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "start applet exception:" + e.getMessage());
            finishLoading();
        }
    }

    private void startAppletFromStorageWithArgs(Context context, String appId, String appWgtPath, Map<String, Object> args) {
        // Unpacks the wgt at appWgtPath into the SDK's run path for appId. On code 1 the app is
        // then started by id, like a bundled one; any other code asks the presenter to clear that
        // applet's local data.
        DCUniMPSDK.getInstance().releaseWgtToRunPathFromePath(appId, appWgtPath, (code, msg) -> {
            Log.e(TAG, "startAppletFromStorageWithArgs: code: " + code + ", msg: " + msg.toString());
            if (code == 1) {
                try {
                    Log.e(TAG, "onCallBack: 释放wgt成功");
                    startAppletFromAssetWithArgs(context, appId, args);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "start applet exception:" + e.getMessage());
                }
            } else {
                Log.e(TAG, "onCallBack: 释放wgt失败");
                if (presenter != null) {
                    Log.e(TAG, "release fail,prepare clear local applet data...: " + appId);
                    presenter.clearApplet(appId);
                }
            }
            // The callback has to return a value, and nothing reads it here.
            return null;
        });
    }

    /**
     * The whole router URL and its query args go to the presenter, with this manager as the view
     * that gets loading and result callbacks; if the presenter is null, the request is dropped.
     */
    public void startAppletFromStorageWithRouter(Context context, String routerUrl) {
        Uri uri = Uri.parse(routerUrl);
        Map<String, Object> args = router2Map(uri);

        if (hasInitFinish()) {
            if (presenter != null) {
                presenter.loadApplet(routerUrl, args, this);
            }
            return;
        }
        initApplet(context, (iDCUniMPPreInitCallBack) -> {
            presenter.loadApplet(routerUrl, args, this);
        });
    }
    public void startAppletFromAssetWithRouter(Context context, String routerUrl) {
        try {
            Uri uri = Uri.parse(routerUrl);
            String appId = uri.getLastPathSegment();
            Map<String, Object> args = router2Map(uri);
            if (hasInitFinish()) {
                startAppletFromAssetWithArgs(context, appId, args);
                return;
            }
            initApplet(context, (iDCUniMPPreInitCallBack) -> {
                startAppletFromAssetWithArgs(context, appId, args);
            });
        } catch (Exception e) {
            // Exceptions, such as from a null router, are printed and swallowed, so the caller
            // gets no error.
            e.printStackTrace();
        }
    }
    /**
     * Values are always strings, and a repeated key keeps its first value: "?a=1&a=2" gives a =
     * "1". With no query the map is empty, not null.
     */
    private Map<String, Object> router2Map(Uri uri) {
        Map<String, Object> args = new HashMap<>();
        for (String argKey : uri.getQueryParameterNames()) {
            args.put(argKey, uri.getQueryParameter(argKey));
        }
        return args;
    }

    private JSONObject routerUrl2Json(String routerUrl) {
        JSONObject data = new JSONObject();
        try {
            Map<String, Object> args = new HashMap<>();
            Uri uri = Uri.parse(routerUrl);
            for (String argKey : uri.getQueryParameterNames()) {
                String argValue = uri.getQueryParameter(argKey);
                data.put(argKey, args.get(argValue));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }


    @Override
    public void startLoading() {
        if (context == null) {
            Log.e(TAG, "startLoading: context not initial");
            return;
        }
        // Shows the dialog over whatever activity is on top, since the stored context is the
        // application context.
        LoadingDialog.showLoading(ActivityUtils.getTopActivity(), "", false);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }


    @Override
    public void onLoadAppletFail(HundunError error) {
        try {
            Log.e(TAG, "onLoadAppletFail: " + error.show());
            // The toast uses the stored application context; any exception while showing it is
            // printed and ignored.
            Toast.makeText(context, error.show(), Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadAppletDirectly(AppletInfo appletInfo, String cachePath, Map<String, Object> routerParams) {
        if (context == null) {
            return;
        }
        // The applet's miniAppKey is used as the SDK app id, and cachePath as the wgt file to
        // unpack.
        startAppletFromStorageWithArgs(context, appletInfo.miniApp.miniAppKey, cachePath, routerParams);
    }

    public void clearAppletData(Context context) {

    }
}
