package com.evdatro.lego.android.base.utils.location.listener;

/**
 * The answer to a custom dialog of a DialogProvider.
 */
public interface DialogListener {
    void onPositiveButtonClick();

    void onNegativeButtonClick();
}
