package com.evdatro.android.widget.dialog.base;

/**
 * Listener used to get callbacks when the dialog was cancelled
 *
 */
public interface OnCancelListener {
    /**
     * @param dialog
     *            dialog that was cancelled
     */
    void onCancel(DialogPlus dialog);
}
