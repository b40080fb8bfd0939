package com.evdatro.android.lego.cashdesk.view.util;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Text and amount formatting of the cash desk screens. Locale.ENGLISH keeps '.' as the decimal
 * and ',' as the grouping separator on any device locale.
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean strEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Two decimals always, rounded HALF_UP: 1234.5 gives "1,234.50" (grouped) or "1234.50".
     */
    public static String keepTwoDecimals(double value, boolean group) {
        NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        nf.setRoundingMode(RoundingMode.HALF_UP);
        nf.setGroupingUsed(group);
        return nf.format(value);
    }

    /**
     * Counts (points, balances shown as counts): no decimals kept, rounded DOWN, so a count is
     * never shown higher than it is: 12345.9 gives "12,345".
     */
    public static String numGroup(double value, boolean group) {
        NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
        nf.setMaximumFractionDigits(0);
        nf.setRoundingMode(RoundingMode.DOWN);
        nf.setGroupingUsed(group);
        return nf.format(value);
    }
}
