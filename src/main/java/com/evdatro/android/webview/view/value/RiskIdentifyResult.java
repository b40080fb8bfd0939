package com.evdatro.android.webview.view.value;

/**
 * Outcome of an identity check handed back to the page.
 */
public class RiskIdentifyResult {
    public final String result;
    public final String message;

    public RiskIdentifyResult(String result, String message) {
        this.result = result;
        this.message = message;
    }
}
