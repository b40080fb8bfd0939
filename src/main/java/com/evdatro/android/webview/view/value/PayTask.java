package com.evdatro.android.webview.view.value;

/**
 * openCashDesk: the cash desk token of the order, and whether the page shows its own result page.
 */
public class PayTask {
    public String token;
    public boolean isShowCustomResultPage;
}
