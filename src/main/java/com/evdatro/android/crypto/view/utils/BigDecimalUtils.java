/*
 * String helpers for amounts and prices, plus splitting of currency pair codes. formatHint trims
 * number text, and formatFinalPrice builds on it by adding thousands grouping to the integer part.
 * formatValidPrice chooses between significant-digit and two-decimal output, and the two currency
 * getters split a code on "_".
 */
package com.evdatro.android.crypto.view.utils;

import android.text.TextUtils;

import com.evdatro.lego.android.base.utils.NumberUtils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.NumberFormat;
import java.util.Locale;

public class BigDecimalUtils {
    /**
     * 整数值去掉小数部分，否则去掉末尾的0
     */
    public static String formatHint(BigDecimal hint){
        // Compares the int value against the full value to detect whole numbers: "12.000" gives
        // 12, which compares equal, so the result is "12"; "12.50" does not compare equal, and
        // stripTrailingZeros gives "12.5".
        BigDecimal bigInteger = new BigDecimal(hint.toPlainString());
        if (new BigDecimal(bigInteger.intValue()).compareTo(bigInteger) == 0) {
            return String.valueOf(bigInteger.intValue());
        } else {
            return bigInteger.stripTrailingZeros().toPlainString();
        }
    }
    /**
     * 整数值去掉小数部分，否则去掉末尾的0
     */
    public static String formatHint(String hintStr){
        BigDecimal bigInteger = new BigDecimal(hintStr);
        if (new BigDecimal(bigInteger.intValue()).compareTo(bigInteger) == 0) {
            return String.valueOf(bigInteger.intValue());
        } else {
            return bigInteger.stripTrailingZeros().toPlainString();
        }
    }

    /**
     * 整数部分加千分位分隔符，保留小数部分
     */
    public static String formatFinalPrice(String priceStr){
        // A null or empty input returns "0.00" without parsing.
        if (TextUtils.isEmpty(priceStr)){
            return "0.00";
        }
        // Only the integer part is grouped, with English separators whatever the device locale, and
        // the fraction is appended after "." unchanged: "1234567.50" becomes "1234567.5" and then
        // "1,234,567.5".
        NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
        nf.setGroupingUsed(true);
        String[] array = formatHint(priceStr).split("\\.");
        String finalStr = nf.format(Double.parseDouble(array[0]));
        if (array.length > 1){
            finalStr += "." + array[1];
        }
        return finalStr;
    }

    /**
     * 小于1且不为0的数保留2位有效数字，其余按2位小数格式化
     */
    public static String formatValidPrice(BigDecimal bigDecimal){
        // Any value below 1 except zero, negatives included, is rounded to two significant digits
        // with MathContext's default HALF_UP, so 0.012345 becomes 0.012. Zero and values of 1 or
        // more go to NumberUtils.format with 2 as the digit count.
        if (new BigDecimal("1").compareTo(bigDecimal) > 0 && new BigDecimal(0).compareTo(bigDecimal) != 0){
            BigDecimal decimal = bigDecimal.divide(BigDecimal.ONE, new MathContext(2));
            return decimal.toPlainString();
        }else {
            return NumberUtils.format(bigDecimal.doubleValue(), true, 2);
        }
    }

    /**
     * Splits on "_" and takes the part after the first underscore: "X_Y" gives "Y". A code with no
     * underscore yields a one-element array, so index 1 throws ArrayIndexOutOfBoundsException.
     */
    public static String getMoneyCurrency(String currency){
        return currency.split("_")[1];
    }

    /**
     * Takes the part before the first underscore, or the whole string when there is none.
     */
    public static String getCryptoCurrency(String currency){
        return currency.split("_")[0];
    }
}
