package com.evdatro.android.webview.view.value;

/**
 * openDIAL: the number to show in the dialer.
 */
public class DIALParam {
    public String phoneNumber;
}
