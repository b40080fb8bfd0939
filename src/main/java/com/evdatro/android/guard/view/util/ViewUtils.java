package com.evdatro.android.guard.view.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

public final class ViewUtils {

    /**
     * Keeps a name field free of leading and doubled spaces: a single typed space is dropped when
     * the field is empty or already ends in a space.
     */
    public static void MonitorSpace(EditText editText) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.length() == 1 && source.charAt(0) == ' ') {
                    if (dest.length() == 0 || dest.charAt(dest.length() - 1) == ' ') {
                        return "";
                    }
                }
                return null;
            }
        }});
    }
}
