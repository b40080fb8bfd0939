/*
 * Input filter that limits how many digits may follow the decimal point, two by default. Typing
 * '.' or '0' into an empty field yields "0.", and text pasted into an empty field has its fraction
 * cut to the limit.
 */
package com.evdatro.android.widget.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class DecimalFilter implements InputFilter {

    int mDecimalStarNumber = 7;//整数部分
    int mDecimalEndNumber = 2;//小数部分位数

    public DecimalFilter() {
    }

    public DecimalFilter(int decimalStarNumber, int decimalEndNumber) {
        mDecimalStarNumber = decimalStarNumber;
        mDecimalEndNumber = decimalEndNumber;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String mInputText = source.toString();//输入的内容
        String mSourceText = dest.toString();   //输入前的内容

        if (TextUtils.isEmpty(mInputText)) {
            return "";
        }
        // Pasting "12.345" into an empty field with limit 2 yields "12.34"; "12." splits into one
        // part and skips this branch.
        String[] spStr = mInputText.split("\\.");
        if (spStr.length > 1 && mSourceText.length() == 0) {
            //小数部分
            if (spStr[1].length() > mDecimalEndNumber) {
                spStr[1] = spStr[1].substring(0, mDecimalEndNumber);
            }
            return spStr[0] + "." + spStr[1];
        }

        if (mInputText.equals(".") && mSourceText.length() == 0) {
            return "0.";
        }

        if (mInputText.equals("0") && mSourceText.length() == 0) {
            return "0.";
        }
        if (mSourceText.contains(".")) {
            int index = mSourceText.indexOf(".");
            // Fraction length after the edit: for dest "1.23" and "4" typed at position 4, this is
            // 4-1-1-0+1 = 3, which is over 2, so the keystroke is dropped.
            int fractionLength = mSourceText.length() - index - 1 - (dend - dstart) + (end - start);
            if (dstart > index && fractionLength > mDecimalEndNumber) {
                return "";
            }
        }
        return null;
    }
}
