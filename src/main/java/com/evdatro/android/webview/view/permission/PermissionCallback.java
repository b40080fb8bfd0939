package com.evdatro.android.webview.view.permission;

/**
 * Answer of PermissionManager to the screen that asked.
 */
public interface PermissionCallback {
    void onPermissionGranted(int requestCode);

    /**
     * @param showRationale true when the system may still ask again (denied once), false when the
     *                      user denied for good
     */
    void onPermissionDenied(boolean showRationale, int requestCode);
}
