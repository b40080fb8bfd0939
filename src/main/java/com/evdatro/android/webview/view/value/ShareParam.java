package com.evdatro.android.webview.view.value;

/**
 * share: the text (and link) to share.
 */
public class ShareParam {
    public String title;
    public String content;
    public String url;
}
