/*
 * Number helpers for wallet amount input and display. They cover NumberFormat-based formatting to
 * two or zero decimals, BigDecimal-based rounding of numeric strings, input filters for amount
 * fields and a splitter that groups characters with spaces. The formatters use English symbols, so
 * the decimal separator is a dot whatever the device locale.
 */
package com.evdatro.android.payment.wallet.view.util;

import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import com.evdatro.android.widget.filter.CustomCoinNameFilter;
import com.evdatro.android.widget.filter.DecimalFilter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberFormatUtil {

    /**
     * Grouping is left at the NumberFormat default, which for English uses commas, so 1234.567
     * formats as 1,234.57.
     */
    public static String keepTwoDecimals(Double value) {
        NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        nf.setRoundingMode(RoundingMode.HALF_UP);
        return nf.format(value);
    }

    public static String keepTwoDecimals(Double value, boolean isGroup) {
        NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        nf.setRoundingMode(RoundingMode.HALF_UP);
        nf.setGroupingUsed(isGroup);
        return nf.format(value);
    }

    /**
     * The caller picks the rounding mode. With HALF_UP, 2.5 gives 3; with DOWN, it gives 2.
     */
    public static String keepNoneDecimals(Double value, boolean isGroup, RoundingMode rounding_mode) {
        NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
        nf.setMaximumFractionDigits(0);
        nf.setMinimumFractionDigits(0);
        nf.setRoundingMode(rounding_mode);
        nf.setGroupingUsed(isGroup);
        return nf.format(value);
    }

    public static void setInputFilter(EditText editText) {
        setInputFilter(editText, 2);
    }

    /**
     * Replaces any filters already on the field with a DecimalFilter built from 7 and the given
     * scale, plus a CustomCoinNameFilter of 10. The one-argument overload passes a scale of 2.
     */
    public static void setInputFilter(EditText editText, int i) {
        InputFilter decimalInputFilter = new DecimalFilter(7, i);
        InputFilter lengthFilter = new CustomCoinNameFilter(10);
        editText.setFilters(new InputFilter[]{decimalInputFilter, lengthFilter});
    }

    public static double getValidDouble(String str) {
        return getScaleDouble(str, 2);
    }

    public static double getScaleDouble(String str, int scale) {
        // new BigDecimal throws NumberFormatException on non-numeric text, unlike fmtMicrometer,
        // so callers must pass a valid number. The string is read as an exact decimal, so 1.005
        // rounds to 1.01.
        return new BigDecimal(str).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();

    }

    public static String doubleToString(String str) {
        return doubleToString(str, 2);
    }

    public static String doubleToString(String str, int scale) {
        // toString keeps trailing zeros up to the scale, so 3 becomes 3.00.
        return new BigDecimal(str).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();

    }

    public static String fmtMicrometer(String str) {
        double num = 0.0;
        // Null or unparsable input falls back to 0.0, which is passed with grouping on to
        // keepTwoDecimals of the other NumberFormatUtil class.
        try {
            num = Double.parseDouble(str);
        } catch (Exception e) {

        }
        return com.ralrara.android.common.util.NumberFormatUtil.keepTwoDecimals(num, true);
    }

    public static String divideString(String input, int length) {
        StringBuilder result = new StringBuilder();
        if (TextUtils.isEmpty(input)) {
            return "";
        } else {
            int l = input.length();
            // Puts a space before every index that is a positive multiple of length, so 12345678
            // with length 4 gives "1234 5678". A length of 0 makes the modulo divide by zero once
            // i reaches 1.
            for (int i = 0; i < l; i++) {
                if (i > 0 && i % length == 0)
                    result.append(" ");
                result.append(input.charAt(i));
            }
            return result.toString();
        }

    }
}
