/*
 * Input filter that keeps numeric input between two bounds, given in either order, and to at most
 * two decimal places. Early checks on the dot, leading zeros and fraction length can refuse a
 * keystroke outright. Otherwise the would-be text is parsed and compared with the bounds. When an
 * OverRange callback is set, it receives the result and the value rounded half-up to two places,
 * and showCompleteText lets out-of-range text stay.
 */
package com.evdatro.android.widget.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 输入框筛选器
 */
public class MinMaxInputFilter implements InputFilter {
    private double min;
    private double max;

    public boolean isShow;
    private OverRange overRange;

    public MinMaxInputFilter(double min, double max) {
        this.min = min;
        this.max = max;
    }

    public MinMaxInputFilter setOverRange(OverRange overRange) {
        this.overRange = overRange;
        return this;
    }

    public MinMaxInputFilter showCompleteText() {
        this.isShow = true;
        return this;
    }

    public MinMaxInputFilter(String min, String max) {
        this.min = Double.parseDouble(min);
        this.max = Double.parseDouble(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            //限制小数点的输入

            if (".".contentEquals(source) && dest.toString().length() == 0) {
                return "0.";
            }

            if (dest.toString().contains(".")) {
                //输入之前包含.  限制小数点后两位，整数部分不加以限制

                if ("0".contentEquals(source) && dstart == 0) {

                    if (dest.toString().length() == 3) {
                        return null;
                    }
                    return "";
                }

                if (dest.toString().startsWith("0") && dstart == 1 && dest.toString().length() == 4) {
                    //不能挤掉之前的0
                    return "";
                }
                int index = dest.toString().indexOf(".");
                int mlength = dest.toString().substring(index).length();
                // mlength counts the dot too, so 3 means two fraction digits already exist; in
                // "12.34" a digit typed after the dot is refused.
                if (dstart > index && mlength == 3) {
                    return "";
                }
            } else {
                //输入之前不包含. 插入小数点后不能超过两位小数
                if (dest.toString().length() - dstart > 2 && ".".contentEquals(source)) {
                    return "";
                }
                if (dstart == 0 && dest.toString().length() > 0 && "0".contentEquals(source)) {
                    return "";
                }
            }

            StringBuilder destBuilder = new StringBuilder(dest);
            if (TextUtils.isEmpty(source))
                destBuilder.delete(dstart, dend);
            else
                destBuilder.insert(dstart, source);
            double input = Double.parseDouble(destBuilder.toString());
            boolean isInRange = isInRange(min, max, input);
            //回调输入值是否在范围内
            if (overRange != null)
                overRange.onOver(isInRange, BigDecimal.valueOf(input).setScale(2, RoundingMode.HALF_UP));
            if (isInRange) {
                return null;
            } else {
                //设置完整显示时超出范围也保留输入
                if (isShow)
                    return null;
                else
                    return "";
            }
        } catch (Exception nfe) {
            nfe.printStackTrace();
        }
        // Reached only when building or parsing the candidate throws, such as an empty or lone "-"
        // result.
        return "";
    }

    /**
     * Accepts bounds in either order: with a=10 and b=1, any c from 1 to 10 passes, both ends
     * included.
     */
    private boolean isInRange(double a, double b, double c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    public interface OverRange {
        void onOver(boolean isInRange, BigDecimal value);
    }
}
