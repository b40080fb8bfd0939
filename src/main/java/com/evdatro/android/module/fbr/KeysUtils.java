/*
 * Builds, once per process, a Bundle of device and app facts that is attached to every analytics
 * event: OS version, model, maker, device id, IMEI, host app version, SIM operator and screen
 * size. getCommentKeys creates it on its first call and returns the same object afterwards.
 * getIMEI reads the phone identifier only when READ_PHONE_STATE is granted and yields "" on any
 * failure.
 */
package com.evdatro.android.module.fbr;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.evdatro.android.env.Env;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unsafe.Cast;
import com.evdatro.lego.android.base.utils.Utils;

public class KeysUtils {


    /**
     * Values are read once, so later changes such as a different SIM operator are not reflected.
     * Each Env lookup adds its key only when it yields a right value, so deviceId, versionName and
     * versionCode may be absent.
     */
    private static void genCommenKeys() {

        commenBundle = new Bundle();

        commenBundle.putString("platform", "android");
        commenBundle.putString("platform_version", Build.VERSION.RELEASE);
        commenBundle.putString("platform_versionCode", "" + Build.VERSION.SDK_INT);
        commenBundle.putString("model", Build.MODEL);
        commenBundle.putString("manufacturer", Build.MANUFACTURER);

        Env.findDeviceID().rightValue().foreach(__ -> commenBundle.putString("deviceId", __.value));

        commenBundle.putString("imei", getIMEI(Utils.getApp()));

        Env.findCurrentHostAppVersion().rightValue().foreach(__ -> commenBundle.putString("versionName", __.value));

        Env.findCurrentHostAppVersionCode().rightValue().foreach(__ -> commenBundle.putString("versionCode", "" + __.value));


        TelephonyManager tm = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        commenBundle.putString("operatorName", tm.getSimOperatorName());

        // getRealMetrics reports the full display size in pixels, including system bars; density
        // is the scale factor, e.g. 1080, 2400 and 2.75.
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(outMetrics);
            commenBundle.putString("screen_width", "" + outMetrics.widthPixels);
            commenBundle.putString("screen_height", "" + outMetrics.heightPixels);
            commenBundle.putString("screen_density", "" + outMetrics.density);
        }


    }

    /**
     * Returned as the live object rather than a copy, so callers must not change it.
     */
    private static Bundle commenBundle = null;


    /**
     * The first call does all the system-service lookups and the permission check on the calling
     * thread.
     */
    public static Bundle getCommentKeys() {
        if (commenBundle == null) {
            genCommenKeys();
        }

        return commenBundle;
    }


    @SuppressLint("HardwareIds")
    public static String getIMEI(final Context context) {

        // The steps run as a chain: check the permission, cast the service to TelephonyManager,
        // then read the id. An exception at any step, including the one thrown below, becomes a
        // left value, which getOrElse turns into "".
        return Result.trying(() -> {
                    boolean isGranted = context.getPackageManager().checkPermission(
                            Manifest.permission.READ_PHONE_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
                    
                    if (!isGranted) {
                        throw new RuntimeException("READ_PHONE_STATE Not granted");
                    }
                    return context.getSystemService(Context.TELEPHONY_SERVICE);
                }).map(Cast::<TelephonyManager>cast)
                .flatMap(tm -> Result.trying(() -> {
                    String id = tm.getDeviceId();
                    if (id != null) {
                        return id;
                    } else {
                        // getDeviceId is tried first; when it returns null, getImei is used on API
                        // 26 and above, and lower versions throw so the result falls through to
                        // "".
                        if (Build.VERSION.SDK_INT >= 26) {
                            return tm.getImei();
                        } else {
                            throw new Exception("SDK Version is lower");
                        }
                    }
                })).rightValue()
                .getOrElse(() -> "");
    }

}
