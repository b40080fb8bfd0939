package com.evdatro.lego.android.base.utils;

import android.os.Build;

/**
 * Facts about the device.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The Android release, e.g. "14".
     */
    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }
}
