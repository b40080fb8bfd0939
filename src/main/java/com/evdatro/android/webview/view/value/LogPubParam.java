package com.evdatro.android.webview.view.value;

/**
 * What every log line of one web view session carries: its id, when it started and its URL.
 */
public class LogPubParam {
    public final String session_id;
    public final long init_t;
    public final String url;

    public LogPubParam(String session_id, long init_t, String url) {
        this.session_id = session_id;
        this.init_t = init_t;
        this.url = url;
    }
}
