package com.evdatro.android.webview.view.value;

/**
 * setFullScreen: whether the page wants the full screen.
 */
public class FullScreen {
    public boolean fullScreen;
}
