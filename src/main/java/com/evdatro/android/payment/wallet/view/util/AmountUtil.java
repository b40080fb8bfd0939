/*
 * Turns transaction amounts and point values into display strings. getAmount adds a sign and a
 * currency to the number from fmtMicrometer, which parses the text and formats it through
 * keepTwoDecimals with comma grouping and two decimals.
 */
package com.evdatro.android.payment.wallet.view.util;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class AmountUtil {
    public static String getAmount(int tranType,String tradeAmount,String tradeCurrency){
        String source;
        // Type 0 is shown as an outflow with a minus sign, and every other type as plus. Type 0,
        // amount 1234.5 and currency AED give "- AED 1,234.50".
        if (tranType == 0) {
            source = String.format("%s%s", "- " + tradeCurrency, " " + fmtMicrometer(tradeAmount));
        } else {
            source = String.format("%s%s", "+ " + tradeCurrency, " " + fmtMicrometer(tradeAmount));
        }
        return source;
    }


    public static String moneyToGP(String str) {
        String strGP;
        // Drops everything from the first dot on without rounding, so 12.99 becomes 12. A null
        // input throws.
        if (str.indexOf(".") != -1) {
            strGP = str.substring(0, str.indexOf("."));
        } else {
            strGP = str;
        }
        return strGP;
    }

    public static String gpToMoney(String str) {
        String strMoney;
        // Keeps only the last eight characters, so 1234567890 becomes 34567890.
        if (str.length() > 8)
            strMoney = str.substring(str.length() - 8);
        else
            strMoney = str;
        return strMoney;
    }

    public static String fmtMicrometer(String str) {
        double num = 0.0;
        try {
            // Null or unparsable input is caught and leaves num at 0.0, so the result is 0.00.
            num = Double.parseDouble(str);
        } catch (Exception e) {

        }
        return keepTwoDecimals(num, true);
    }

    public static String keepTwoDecimals(Double value, boolean isGroup) {

        NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        nf.setRoundingMode(RoundingMode.HALF_UP);
        nf.setGroupingUsed(isGroup);
        return nf.format(value);
    }
}
