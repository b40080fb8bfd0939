/*
 * Ties a button's enabled state and background to the amount typed into an EditText. A TextWatcher
 * records the text and cursor before each edit. After the edit it rewrites a lone "." and trims
 * extra decimals, switches the button on or off, and reports the change to an optional callback.
 */
package com.evdatro.android.eatm.view.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.evdatro.android.eatm.view.R;
import com.ralrara.android.common.util.NumberFormatUtil;
import com.ralrara.android.common.util.StringUtil;

public class ViewUtils {

    /**
     * Same behaviour, but without a change callback.
     */
    public static void monitorBtn(EditText editText, View btn) {
        ViewUtils.monitorBtn(editText, btn, null);
    }

    public static void monitorBtn(EditText editText, View btn, EditChangeCallBack callBack) {
        // The button starts disabled with the faded background until an edit yields a non-zero
        // amount.
        btn.setEnabled(false);
        btn.setBackgroundResource(R.drawable.widget_green_3300a75d_round_4);
        editText.addTextChangedListener(new TextWatcher() {
            private String before;
            private int position;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saved here because afterTextChanged only sees the new text; these are the
                // previous text and cursor that the callback reports.
                before = s.toString();
                position = editText.getSelectionStart();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtil.strEquals(s.toString(), ".")) {
                    // setText runs this watcher again with "0.", so that nested run updates the
                    // button and fires the callback; this run returns so the edit is reported
                    // once.
                    editText.setText("0.");
                    editText.setSelection(2);
                    return;
                }
                // Any text that doubleToString renders as "0.00" counts as zero and keeps the
                // button disabled.
                if (s.toString().length() > 0 && !StringUtil.strEquals(NumberFormatUtil.doubleToString(s.toString()), "0.00")) {
                    btn.setEnabled(true);
                    btn.setBackgroundResource(R.drawable.widget_green_00a75d_round_4);
                    int p = s.toString().indexOf(".");
                    // keep at most two digits after the decimal point
                    if (p != -1 && p < (s.toString().length() - 3)) {
                        // For "12.345", p is 2 and the length is 6, so 2 < 3 and the text becomes
                        // "12.34" with the cursor at 5; the nested watcher run caused by setText
                        // reports the trimmed text.
                        editText.setText(s.toString().substring(0, p + 3));
                        editText.setSelection(p + 3);
                        return;
                    }
                } else {
                    btn.setEnabled(false);
                    btn.setBackgroundResource(R.drawable.widget_green_3300a75d_round_4);
                }
                // Reached only when the text was not rewritten, so each edit is reported once.
                if (null != callBack)
                    callBack.callback(before, s.toString(), position);
            }
        });
    }


    /**
     * Receives the text and cursor position from before the edit, and the text after it.
     */
    public interface EditChangeCallBack {
        void callback(String before, String after, int position);
    }


}
