/*
 * Formats and parses numbers for display and input. The keep* methods format a Double with a
 * NumberFormat fixed to English, so the decimal mark is always '.' and grouping uses ','; they
 * differ only in fraction digits, grouping and rounding mode. The BigDecimal helpers scale decimal
 * strings with HALF_UP, and setInputFilter installs the widget input filters on an EditText.
 */
package com.ralrara.android.common.util;

import android.text.InputFilter;
import android.widget.EditText;

import com.evdatro.android.widget.filter.CustomCoinNameFilter;
import com.evdatro.android.widget.filter.DecimalFilter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

@Deprecated
public class NumberFormatUtil {

    /**
     * 保留两位小数
     */
    public static String keepTwoDecimals(Double val) {
        // Minimum and maximum both 2 force exactly two digits, so 1234.5 becomes "1,234.50" and
        // 0.125 becomes "0.13" with HALF_UP.
        NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        nf.setRoundingMode(RoundingMode.HALF_UP);
        return nf.format(val);
    }

    /**
     * 保留两位小数，是否用逗号分开
     *
     * @param groupUsed 是否用逗号分开
     */
    public static String keepTwoDecimals(Double val, boolean groupUsed) {
        NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        nf.setRoundingMode(RoundingMode.HALF_UP);
        // With groupUsed false, 1234.5 formats as "1234.50" instead of "1,234.50".
        nf.setGroupingUsed(groupUsed);
        return nf.format(val);
    }

    /**
     * 保留两位小数，是否用逗号分开
     *
     * @param groupUsed    是否用逗号分开
     * @param roundingMode 舍入方式
     */
    public static String keepTwoDecimals(Double val, boolean groupUsed, RoundingMode roundingMode) {
        NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        nf.setRoundingMode(roundingMode);
        nf.setGroupingUsed(groupUsed);
        return nf.format(val);
    }

    /**
     * 保留整数，是否用逗号分开
     *
     * @param groupUsed    是否用逗号分开
     * @param roundingMode 舍入方式
     */
    public static String keepNoneDecimals(Double val, boolean groupUsed, RoundingMode roundingMode) {
        NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
        nf.setMaximumFractionDigits(0);
        nf.setMinimumFractionDigits(0);
        // With no fraction digits the rounding mode decides halves: 2.5 gives "3" with HALF_UP and
        // "2" with HALF_EVEN.
        nf.setRoundingMode(roundingMode);
        nf.setGroupingUsed(groupUsed);
        return nf.format(val);
    }

    /**
     * 设置Input和英文数量过滤
     */
    public static void setInputFilter(EditText editText) {
        setInputFilter(editText, 2);
    }

    /**
     * 设置Input和英文数量过滤
     *
     * @param scale    只能输入的小数位数
     */
    public static void setInputFilter(EditText editText, int scale) {
        // setFilters replaces any filters already on the EditText, so callers cannot stack earlier
        // filters with these two.
        editText.setFilters(new InputFilter[]{
                new DecimalFilter(7, scale),
                new CustomCoinNameFilter(10)});
    }

    /**
     * double is scaled by 2
     */
    public static double getValidDouble(String param) {
        return getScaleDouble(param, 2);
    }

    public static double getScaleDouble(String param, int scale) {
        // BigDecimal parses the string exactly, so "1.005" rounds to 1.01; an empty or non-numeric
        // string throws NumberFormatException.
        return new BigDecimal(param).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * string is scaled by 2
     */
    public static String doubleToString(String param) {
        return doubleToString(param, 2);
    }

    public static String doubleToString(String param, int scale) {
        // toString keeps trailing zeros from the scale, so "1.5" with scale 2 gives "1.50".
        return new BigDecimal(param).setScale(scale, RoundingMode.HALF_UP).toString();
    }


    //千分位
    public static String fmtMicrometer(String text) {
        // Any parse failure, including null, leaves 0.0, so bad input displays as "0.00";
        // "1234567.891" displays as "1,234,567.89".
        double number = 0.0d;
        try {
            number = Double.parseDouble(text);
        } catch (Exception e) {
        }
        return NumberFormatUtil.keepTwoDecimals(number, true);
    }

}
