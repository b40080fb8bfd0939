/*
 * Reports the device's Android API level from Build.VERSION.SDK_INT.
 */
package com.evdatro.android.widget.charting.utils;

import android.os.Build;

public class Utils {

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }
}
