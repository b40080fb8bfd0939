package com.evdatro.android.scanner.view;

import com.evdatro.android.scanner.view.qrd.model.PayByScanResult;

/**
 * Outcome of a scan started through ScannerLauncher.
 */
public interface ScanListener {

    void onScanSucess(PayByScanResult payByScanResult);

    void onScanFail(String ex);

    void onScanCancled();
}
