/*
 * Initializes HundunSDK once from device, display and app facts bundled into a HundunRuntimeInfo,
 * together with a callback. The callback hands signing and encryption to HundunNativeSecUtils and
 * network errors to parseNetworkError. parseNetworkError reads the "head" object of the response
 * JSON into a CGSResponseHeader and, by its code, calls an HttpCommonError handler or publishes
 * CGSAccessForbidden on EVBus. RootUtil supplies the rooted flag from three device checks.
 * initModule does all the work; the constructor only stores the Context.
 */
package com.evdatro.android.product.baseline.init.legacy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.SdkVersion;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunCallback;
import com.evdatro.android.hundun.HundunResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.HostApp;
import com.evdatro.android.hundun.dto.HundunRuntimeInfo;
import com.evdatro.android.hundun.dto.ServerEnv;
import com.evdatro.android.hundun.utils.GsonUtils;
import com.evdatro.android.hundun.utils.HundunNativeSecUtils;
import com.evdatro.android.network.domain.error.CGSNoResultServerError;
import com.evdatro.android.network.domain.value.CGSAccessForbidden;
import com.evdatro.android.network.domain.value.CGSResponseHeader;
import com.evdatro.android.network.domain.value.RiskUrl;
import com.evdatro.android.product.baseline.init.listener.HttpCommonError;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unsafe.Cast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Map;

public class HundunFeature {
    /**
     * Used for the files directory, resources, package info and the native sign and encrypt calls.
     */
    Context context;

    public HundunFeature(Context context) {
        this.context = context;
    }

    public void initModule() {
        ServerEnv serverEnv = ServerEnv.Live;
        // The secret path lies inside the app's private files directory, under the name ".hundun".
        String appSecretPath = new File(context.getFilesDir(), ".hundun").getAbsolutePath();
        HostApp hostApp = HostApp.PayBy;
        String hostAppVersion = getAppVersion();
        String language = context.getResources().getConfiguration().locale.getLanguage();
        // The three Build fields are joined with single spaces.
        String deviceModel = Build.MANUFACTURER + " " + Build.BRAND + " " + Build.MODEL;
        String deviceOSVersion = Build.VERSION.RELEASE;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Float division of height by width; for example 1920 / 1080 gives about 1.78.
        String ratio = String.valueOf((float) displayMetrics.heightPixels / displayMetrics.widthPixels);
        String width = String.valueOf(displayMetrics.widthPixels);
        String height = String.valueOf(displayMetrics.heightPixels);
        // Rooted if any of RootUtil's three checks succeeds.
        String deviceRoot = RootUtil.isDeviceRooted() ? "Rooted" : "NotRooted";
        String deviceId = Env.findDeviceID().rightValue().unsafeGet().value;
        // Every argument but the enum names is a String placed by position, so swapping two of
        // them would still compile; the order must match the HundunRuntimeInfo constructor.
        HundunRuntimeInfo runtimeInfo = new HundunRuntimeInfo(serverEnv.name(), appSecretPath, hostApp.name(), hostAppVersion, SdkVersion.PayBy_Version_2_15.value, language, deviceModel, "android", deviceOSVersion, ratio, width, height, deviceRoot, deviceId);
        HundunCallback callback = new HundunCallback() {
            @Override
            public void onCredentialExpired() {
                // Expiry is only logged here; no session action is taken.
                Log.i("HundunSDK", "credential expired");
            }

            @Override
            public void onNetworkError(String headCode, String respJson) {
                Log.i("HundunSDK", "network error, headCode = " + headCode + ", respJson = " + respJson);
                parseNetworkError(headCode, respJson);
            }

            @Override
            public HundunResult<String, String> sign(String plainText) {
                // String.getBytes uses the platform default charset, which is UTF-8 on Android.
                return HundunNativeSecUtils.sign(context, plainText.getBytes());
            }

            @Override
            public HundunResult<String, String> encrypt(String plainText) {
                return HundunNativeSecUtils.encrypt(context, plainText.getBytes());
            }
        };

        // Both outcomes of initialization are only logged; nothing else waits on them here.
        ApiResult buildInfo = HundunSDK.initApi.initialize(runtimeInfo, callback);
        buildInfo.onSuccess(info -> {
            Log.e("HundunSDK", "HundunSDK initialized");
        });
        buildInfo.onError(e -> {
            Log.e("HundunSDK", "HundunSDK initialization failed: " + e);
        });
    }

    private void parseNetworkError(String headCode, String respJson) {
        // The response JSON is read as a generic map; a null parse ends handling without any
        // dispatch.
        Map<String, Object> receiveResult = Cast.cast(GsonUtils.fromJson(respJson, Map.class));
        if (receiveResult == null) return;
        Map<String, Object> headMap = Cast.cast(receiveResult.get("head"));
        // Nothing is dispatched without a head object carrying a code.
        if (headMap == null || headMap.get("code") == null) return;
        // The data object is nested inside head; it supplies riskReportUrl, and an empty RiskUrl
        // is used when data is absent.
        Map<String, Object> dataMap = Cast.cast(headMap.get("data"));
        // msg defaults to an empty string; traceCode may stay absent inside its Option.
        CGSResponseHeader head = CGSResponseHeader.with(
                (String) headMap.get("code"),
                (String) Option.lift(headMap.get("msg")).getOrElse(() -> ""),
                Option.lift((String) headMap.get("traceCode")),
                Option.lift(dataMap != null ? new RiskUrl(Cast.cast(dataMap.get("riskReportUrl"))) : new RiskUrl(""))
        );

        // Code "200" is ignored; codes other than those listed below also fall through with no
        // action.
        if (!"200".equals(head.code)) {
            new CGSNoResultServerError();
            switch (head.code) {
                // Codes 401 and 609 call handlers that take no header, while 409, 505 and 605 pass
                // the parsed header on.
                case "401":
                    HttpCommonError.error401();
                    break;
                case "409":
                    HttpCommonError.error409(head);
                    break;
                case "505":
                    HttpCommonError.error505(head);
                    break;
                case "605":
                    HttpCommonError.error605(head);
                    break;
                case "609":
                    HttpCommonError.error609();
                    break;
                // A 403 is announced as a CGSAccessForbidden event on EVBus rather than through
                // HttpCommonError.
                case "403":
                    EVBus.getInstance().publish(new CGSAccessForbidden());
                    break;
            }

        }
    }

    /**
     * Looks up this app's own package with flags 0 and returns its versionName.
     */
    private String getAppVersion() {
        PackageInfo pi = null;
        String pkName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            pi = pm.getPackageInfo(pkName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi.versionName;
    }

    /**
     * Same lookup as getAppVersion, returning versionCode instead.
     */
    private int getAppVersionCode() {
        PackageInfo pi = null;
        String pkName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            pi = pm.getPackageInfo(pkName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi.versionCode;
    }

    /**
     * Three root heuristics, ordered from the cheapest (a Build field) to the costliest (starting
     * a process).
     */
    private static class RootUtil {
        private static boolean checkRootMethod1() {
            String buildTags = Build.TAGS;
            return buildTags != null && buildTags.contains("test-keys");
        }

        private static boolean checkRootMethod2() {
            // Common install locations of an su binary or superuser app; finding any one of them
            // is enough.
            String[] paths = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                    "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
            for (String path : paths) {
                if (new File(path).exists()) return true;
            }
            return false;
        }

        private static boolean checkRootMethod3() {
            Process process = null;
            try {
                // Runs "which su". Any output line means su is on the path, any Throwable counts
                // as not rooted, and the process is destroyed in finally either way.
                process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
                BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                return in.readLine() != null;
            } catch (Throwable t) {
                return false;
            } finally {
                if (process != null) process.destroy();
            }
        }


        public static boolean isDeviceRooted() {
            // The || chain short-circuits, so the process in checkRootMethod3 starts only when
            // both file-free checks fail.
            return checkRootMethod1() || checkRootMethod2() || checkRootMethod3();
        }
    }
}
