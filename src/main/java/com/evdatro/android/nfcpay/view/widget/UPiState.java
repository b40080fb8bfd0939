/*
 * Outcomes of the home NFC card's status check, from failure to ready.
 */
package com.evdatro.android.nfcpay.view.widget;

public enum UPiState {
    Failed,
    NotActive,
    ActiveNotOpenLocalNFC,
    ActiveNotSetDefault,
    ActiveNotOpenRemoteNFC,
    Ready
}
