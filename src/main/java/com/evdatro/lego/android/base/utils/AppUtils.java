/*
 * Reads package facts from the PackageManager of the app held by Utils; an unknown package gives
 * -1 or false instead of an exception.
 */
package com.evdatro.lego.android.base.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Facts about this app and other installed apps.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * This app's versionCode, or -1 when it can't be read.
     */
    @SuppressWarnings("deprecation")
    public static int getAppVersionCode() {
        try {
            PackageInfo pi = Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), 0);
            // versionCode is the deprecated int field, which is why the method suppresses
            // deprecation warnings.
            return pi == null ? -1 : pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static boolean isAppInstalled(String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        try {
            // An installed but disabled package also counts as not installed.
            return Utils.getApp().getPackageManager().getApplicationInfo(pkgName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
