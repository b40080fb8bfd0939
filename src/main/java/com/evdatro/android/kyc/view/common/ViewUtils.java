/*
 * Keyboard and text-input helpers. One hides the soft keyboard through whichever view has focus.
 * The other appends an InputFilter to an EditText that drops unwanted spaces from each typed or
 * pasted chunk.
 */
package com.evdatro.android.kyc.view.common;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Keyboard and input helpers of the KYC screens.
 */
public class ViewUtils {

    public static void hideSoftkeyboard(Activity activity) {
        // A null activity, or no focused view, does nothing, because the keyboard is hidden
        // through the focused view's window token.
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Keeps a name field free of leading spaces and of two spaces in a row.
     */
    public static void MonitorSpace(EditText editText) {
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        // Existing filters are kept and the new one goes last, so it sees text that the earlier
        // filters have already changed.
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = (source, start, end, dest, dstart, dend) -> {
            StringBuilder sb = new StringBuilder();
            // The character before the insertion point seeds the check, and at position 0 a space
            // is assumed, so a leading space is dropped. For example, typing " " after "Ann "
            // inserts nothing, and pasting "a  b" gives "a b".
            char before = dstart == 0 ? ' ' : dest.charAt(dstart - 1);
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (c == ' ' && before == ' ') {
                    continue;
                }
                sb.append(c);
                before = c;
            }
            // Returning null keeps the input as typed; a new string is returned only when at least
            // one space was removed.
            return sb.length() == end - start ? null : sb.toString();
        };
        editText.setFilters(filters);
    }
}
