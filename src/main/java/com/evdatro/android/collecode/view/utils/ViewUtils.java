/*
 * Provides input helpers for amount fields. A text watcher enables a button only for a non-zero
 * amount, cuts input to two decimal places and reports each settled change. A second helper hides
 * the soft keyboard for an activity.
 */
package com.evdatro.android.collecode.view.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evdatro.android.collecode.view.R;
import com.ralrara.android.common.util.NumberFormatUtil;
import com.ralrara.android.common.util.StringUtil;

public class ViewUtils {

    public static void monitorBtn(EditText editText, View btn) {
        monitorBtn(editText,btn,null);
    }

    public static void monitorBtn(EditText editText, View btn, EditChangeCallBack editChangeCallBack) {
        // The button starts disabled with the faded background until some text change yields a
        // usable amount.
        btn.setEnabled(false);
        btn.setBackgroundResource(R.drawable.widget_green_3300a75d_round_4);
        // One-element arrays let the anonymous watcher store the pre-edit text and cursor between
        // callbacks, since captured locals must be effectively final.
        final int[] position = new int[1];
        final String[] before = new String[1];
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before[0] = s.toString();
                position[0] = editText.getSelectionStart();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A lone dot is rewritten to "0." with the cursor after it. setText runs the
                // watcher again, and this pass returns without calling the callback.
                if (StringUtil.strEquals(s.toString(), ".")) {
                    editText.setText("0.");
                    editText.setSelection(2);
                    return;
                }
                // The button is enabled only for non-empty text that does not format to "0.00".
                // Otherwise the else branch disables it and restores the faded background.
                if (s.toString().length() > 0 && !StringUtil.strEquals(NumberFormatUtil.doubleToString(s.toString()), "0.00")) {
                    btn.setEnabled(true);
                    btn.setBackgroundResource(R.drawable.widget_green_00a75d_round_4);
                    // keep at most two decimal places
                    int position = s.toString().indexOf(".");
                    // For "12.345", the dot is at 2 and 2 < 6 - 3, so the text is cut to "12.34"
                    // and the cursor is set to 5. The re-entered watcher then sees "12.34", passes
                    // this check and calls the callback.
                    if (position != -1 && position < s.toString().length() - 3) {
                        editText.setText(s.toString().substring(0, position + 3));
                        editText.setSelection(position + 3);
                        return;
                    }
                } else {
                    btn.setEnabled(false);
                    btn.setBackgroundResource(R.drawable.widget_green_3300a75d_round_4);

                }
                // The callback gets the text and cursor position captured before the edit, plus
                // the new text. It is skipped on the passes that rewrite the text and return
                // early.
                if (editChangeCallBack != null)
                    editChangeCallBack.callback(before[0], s.toString(), position[0]);
            }
        });
    }

    public static void hideSoftkeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, so the hide call is guarded. Flag 0 hides with no
        // extra conditions.
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }


    public interface EditChangeCallBack {
        void callback(String before, String after, int position);
    }


}
