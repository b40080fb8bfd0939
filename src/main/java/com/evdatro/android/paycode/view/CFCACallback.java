package com.evdatro.android.paycode.view;

/**
 * Told when the payment password has been typed in full on the secure keyboard dialog.
 */
public interface CFCACallback {

    void onInputComplete(boolean complete);
}
