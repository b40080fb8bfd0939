package com.evdatro.android.webview.view.value;

/**
 * setTitle: the title bar text.
 */
public class WebTitle {
    public String title;
}
