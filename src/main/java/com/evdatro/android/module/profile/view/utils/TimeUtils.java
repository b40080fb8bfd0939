/*
 * Formats a timestamp with the given pattern, using the default locale and the default time zone.
 */
package com.evdatro.android.module.profile.view.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /**
     * 获取日期格式字符串
     *
     * @param millis 毫秒时间值
     * @param format 日期格式
     * @return 日期格式字符串
     */
    public static String millis2String(final long millis, final String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        long t = millis;
        // A value whose decimal string is exactly 10 characters long is treated as seconds and
        // multiplied by 1000. For example, 1500000000 becomes 1500000000000 ms, while a 13-digit
        // value is used as is.
        if ((millis + "").length() == 10) {
            t = millis * 1000;
        }
        return sdf.format(new Date(t));
    }
}
