package com.evdatro.android.paycode.view;

/**
 * Told by PayCodeDelegate when the pay code flow is done and its host screen should close.
 */
public interface OnReturnFormResultListener {

    void onFinish();
}
