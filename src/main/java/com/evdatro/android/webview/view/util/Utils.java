/*
 * Thin wrappers over platform intents and system services for the web bridge. The intent methods
 * build an intent from the page's parameter object and launch it through start, which logs
 * ActivityNotFoundException instead of throwing. The state queries read ConnectivityManager,
 * LocationManager and external storage state. Some members are static and others are reached
 * through getInstance, and none of them keeps state between calls.
 */
package com.evdatro.android.webview.view.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.evdatro.android.webview.view.value.DIALParam;
import com.evdatro.android.webview.view.value.EmailParam;
import com.evdatro.android.webview.view.value.SMSParam;

import java.util.List;

/**
 * Device helpers of the web bridge: dialer, mail, SMS, settings, app market, network and location
 * state.
 */
public class Utils {

    private static final Utils INSTANCE = new Utils();

    private Utils() {
    }

    public static Utils getInstance() {
        return INSTANCE;
    }

    /**
     * The host of a URL ("" when it has none).
     */
    public static String getDomain(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    public static boolean hasInstalled(Context context, String packageName) {
        try {
            // Flags 0 means only existence matters. NameNotFoundException is the not-installed
            // answer.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The package of an installed app market, or null when there is none.
     */
    public static String queryInstalledMarket(Context context) {
        // The app's own package id only serves to find activities that handle market: URLs. The
        // first one returned is taken as the market.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
        return infos == null || infos.isEmpty() ? null : infos.get(0).activityInfo.packageName;
    }

    public static void launchMarketAPP(Context context, String appPackage, String marketPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
        // Without a market package, the system chooses or asks which app opens the URL.
        if (!TextUtils.isEmpty(marketPackage)) {
            intent.setPackage(marketPackage);
        }
        // NEW_TASK lets a non-activity context start the intent without an exception.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void sendSMS(Activity activity, SMSParam param) {
        if (activity == null || param == null) return;
        // A null number becomes "smsto:", which opens the composer with no recipient. The body
        // goes in the "sms_body" extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (param.phoneNumber == null ? "" : param.phoneNumber)));
        intent.putExtra("sms_body", param.content);
        start(activity, intent);
    }

    public void startDIAL(Activity activity, DIALParam param) {
        if (param == null) return;
        // ACTION_DIAL only fills in the dialer and places no call, so it needs no call permission.
        // A null number opens it empty.
        start(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (param.phoneNumber == null ? "" : param.phoneNumber))));
    }

    public void mailTo(Activity activity, EmailParam param) {
        if (param == null) return;
        // A null address gives "mailto:", so the composer opens with no recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (param.email == null ? "" : param.email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, param.subject);
        intent.putExtra(Intent.EXTRA_TEXT, param.content);
        start(activity, intent);
    }

    public void startAppSettings(Activity activity) {
        // Opens this app's page in system settings, where permissions denied for good can be
        // granted by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        start(activity, intent);
    }

    public void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network reads as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being on counts as enabled.
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * A dialog explaining why a permission is needed: cancel runs onCancel, ok opens the app's
     * settings.
     */
    public void showTipDialog(Activity activity, String message, String title, String cancel, String ok, DialogInterface.OnClickListener onCancel) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancel, onCancel)
                .setPositiveButton(ok, (dialog, which) -> startAppSettings(activity))
                .show();
    }

    /**
     * Shared launcher for the methods above. A missing handler app is only logged, so callers see
     * no error and no screen opens.
     */
    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
