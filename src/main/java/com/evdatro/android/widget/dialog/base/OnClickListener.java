package com.evdatro.android.widget.dialog.base;

import android.view.View;

/**
 * Listener used to get callbacks when a view representing a row in the dialog
 * was clicked
 *
 */
public interface OnClickListener {
    /**
     * @param dialog
     *            dialog that view was clicked for
     * @param view
     *            view that was clicked
     */
    void onClick(DialogPlus dialog, View view);
}
