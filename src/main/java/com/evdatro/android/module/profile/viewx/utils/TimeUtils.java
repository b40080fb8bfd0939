/*
 * Formats a timestamp with a caller-supplied SimpleDateFormat pattern in the default locale,
 * treating ten-digit values as seconds.
 */
package com.evdatro.android.module.profile.viewx.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String millis2String(long millis, String format) {
        // a 10-digit value is taken as seconds
        if(("" + millis).length() == 10) {
            // Example: 1700000000 has ten digits and becomes 1700000000000 milliseconds.
            millis = millis * 1000;
        }
        SimpleDateFormat format2 = new SimpleDateFormat(format, Locale.getDefault());
        return format2.format(new Date(millis));
    }
}
