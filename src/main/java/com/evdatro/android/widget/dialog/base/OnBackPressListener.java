package com.evdatro.android.widget.dialog.base;

/**
 * Listener used to get callbacks when back was pressed on the dialog.
 *
 */
public interface OnBackPressListener {
    /**
     * @param dialog
     *            current dialog
     */
    void onBackPressed(DialogPlus dialog);
}
