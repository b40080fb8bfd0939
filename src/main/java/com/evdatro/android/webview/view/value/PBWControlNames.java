package com.evdatro.android.webview.view.value;

/**
 * Query parameters of a web page's URL that set up PbWebViewActivity (also passed as intent
 * extras under the same names).
 */
public enum PBWControlNames {
    PBW_SHOW_TITLE("pbw_show_title"),
    PBW_TITLE("pbw_title"),
    PBW_QUIT_MSG("pbw_quit_msg"),
    PBW_SHOW_PKG("pbw_show_pkg");

    public final String value;

    PBWControlNames(String value) {
        this.value = value;
    }
}
