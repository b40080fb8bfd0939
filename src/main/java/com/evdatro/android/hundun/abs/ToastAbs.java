package com.evdatro.android.hundun.abs;

/**
 * The host's toast for a tip.
 */
public interface ToastAbs {
    void showToast(String content);
}
