/*
 * Deprecated alias whose constructor hands the EditText to the widget-library watcher of the same
 * name. It also declares a TextChangeListener interface.
 */
package com.evdatro.android.module.profile.view.utils;

import android.text.Editable;
import android.widget.EditText;

@Deprecated
public class AutoSeparateTextWatcher extends com.evdatro.android.widget.view.AutoSeparateTextWatcher {

    public interface TextChangeListener {
        void afterTextChange(Editable editable);
    }

    public AutoSeparateTextWatcher(EditText editText) {
        super(editText);
    }
}
