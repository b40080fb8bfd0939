/*
 * Tells from the manufacturer or brand, compared without case, which maker's system the device
 * runs.
 */
package com.evdatro.lego.android.base.utils;

import android.os.Build;

/**
 * Which maker's system the device runs.
 */
public final class RomUtils {

    private RomUtils() {
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER) || "huawei".equalsIgnoreCase(Build.BRAND);
    }
}
