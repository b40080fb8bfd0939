package com.evdatro.android.webview.view.value;

/**
 * Points of a web page's life that are logged: load begun, load ended, page closed.
 */
public enum IconPositionKey {
    TIME_BEGIN("time_begin"),
    TIME_END("time_end"),
    TIME_CLOSE("time_close");

    public final String position;

    IconPositionKey(String position) {
        this.position = position;
    }
}
