package com.evdatro.android.rskidf.password.domain.service;

/**
 * Called when the user confirms a modal dialog that has no other way out.
 */
public interface StrongModalCallback {
    void onOk();
}
