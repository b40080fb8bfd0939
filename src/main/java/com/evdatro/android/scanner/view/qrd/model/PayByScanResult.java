package com.evdatro.android.scanner.view.qrd.model;

/**
 * A decoded code, with the package of the app that scanned it and whether that app is the wallet
 * app (payby) or the messenger host (totok).
 */
public class PayByScanResult {
    private final String value;
    private String pachageName;
    private boolean payby;
    private boolean totok;

    public PayByScanResult(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setPachageName(String pachageName) {
        this.pachageName = pachageName;
    }

    public void setPayby(boolean payby) {
        this.payby = payby;
    }

    public void setTotok(boolean totok) {
        this.totok = totok;
    }
}
