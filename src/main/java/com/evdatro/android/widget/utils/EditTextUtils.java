package com.evdatro.android.widget.utils;

import android.widget.EditText;

public class EditTextUtils {

    /**
     * Puts the cursor at the end of the text; a failure (e.g. a filter shortened the text) is
     * ignored.
     */
    public static void setSelectionSafe(EditText editText) {
        if (editText == null || editText.getText() == null) {
            return;
        }
        try {
            editText.setSelection(editText.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
