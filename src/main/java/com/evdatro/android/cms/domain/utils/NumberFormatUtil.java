/*
 * Formats numbers as English-locale text with exactly two decimal places, rounding half up, with
 * optional comma grouping.
 */
package com.evdatro.android.cms.domain.utils;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberFormatUtil {

    public static String fmtMicrometer(String text) {
        double aDouble = 0;
        try {
            // A null or unparsable string is caught and leaves 0, so "abc" gives "0.00".
            aDouble = Double.parseDouble(text);
        } catch (Exception e) {

        }

        return keepTwoDecimals(aDouble, true);
    }

    /**
     * 保留两位小数
     */
    public static String keepTwoDecimals(Double aDouble, boolean isGroupingUsed) {
        NumberFormat format = NumberFormat.getInstance(Locale.ENGLISH);
        //限制最大两位小数
        format.setMaximumFractionDigits(2);
        //要求一定是两位小数
        format.setMinimumFractionDigits(2);
        format.setRoundingMode(RoundingMode.HALF_UP);//四舍五入参考 RoundingMode 枚举类型
        //是否分段，传入参数，使用分段：10,000.00
        format.setGroupingUsed(isGroupingUsed);
        // For example, 1234.5 with grouping on gives "1,234.50", and with it off gives "1234.50".
        return format.format(aDouble);
    }

}
