package com.evdatro.android.webview.view.permission.value;

/**
 * Outcome of a permission request as a web page or applet receives it ({"status": ...}).
 */
public enum PermissionStatus {
    PASS("pass"),
    REJECTFORONCE("rejectForOnce"),
    REJECTFOREVER("rejectForever");

    public final String status;

    PermissionStatus(String status) {
        this.status = status;
    }
}
