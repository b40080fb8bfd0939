package com.evdatro.lego.android.base.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Fixed-point number formatting with English digits whatever the device language.
 */
public final class NumberUtils {

    private static final ThreadLocal<DecimalFormat> DF = new ThreadLocal<DecimalFormat>() {
        @Override
        protected DecimalFormat initialValue() {
            return new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        }
    };

    private NumberUtils() {
    }

    /**
     * This thread's own DecimalFormat (DecimalFormat is not thread-safe). Callers may change its
     * settings; format resets the ones it uses.
     */
    public static DecimalFormat getSafeDecimalFormat() {
        return DF.get();
    }

    /**
     * No grouping, rounded half up: format(33.335, 2) is "33.34", format(50, 2) is "50.00".
     */
    public static String format(double value, int fractionDigits) {
        return format(value, false, fractionDigits, true);
    }

    /**
     * Rounded half up, with "," grouping when isGrouping: format(1234.5, true, 2) is "1,234.50".
     */
    public static String format(double value, boolean isGrouping, int fractionDigits) {
        return format(value, isGrouping, fractionDigits, true);
    }

    /**
     * No grouping; isHalfUp false cuts the extra digits: format(0.123456, 4, false) is "0.1234".
     */
    public static String format(double value, int fractionDigits, boolean isHalfUp) {
        return format(value, false, fractionDigits, isHalfUp);
    }

    private static String format(double value, boolean isGrouping, int fractionDigits, boolean isHalfUp) {
        DecimalFormat nf = getSafeDecimalFormat();
        nf.setGroupingUsed(isGrouping);
        nf.setGroupingSize(3);
        nf.setRoundingMode(isHalfUp ? RoundingMode.HALF_UP : RoundingMode.DOWN);
        nf.setMinimumIntegerDigits(1);
        nf.setMinimumFractionDigits(fractionDigits);
        nf.setMaximumFractionDigits(fractionDigits);
        // Through BigDecimal's decimal form, so 33.335 rounds as written and not as its binary value.
        return nf.format(new java.math.BigDecimal(Double.toString(value)));
    }
}
