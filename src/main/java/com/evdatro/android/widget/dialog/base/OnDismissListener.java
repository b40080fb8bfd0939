package com.evdatro.android.widget.dialog.base;

/**
 * Listener used to get callbacks when the dialog is dismissed
 *
 */
public interface OnDismissListener {

    /**
     * @param dialog
     *            dismissed dialog
     */
    void onDismiss(DialogPlus dialog);
}
