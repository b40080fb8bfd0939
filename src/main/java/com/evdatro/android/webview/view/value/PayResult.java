package com.evdatro.android.webview.view.value;

/**
 * Outcome of openCashDesk handed back to the page.
 */
public class PayResult {
    public String status;
}
