/*
 * Confirm-page outcomes, each carrying an integer code from -2 to 2.
 */
package com.evdatro.android.nfcpay.view;

public enum StartType {
    InitFail(-2), PayFail(-1), Replenish(0), ActiveCard(1), Success(2);
    public int type;

    StartType(int type) {
        this.type = type;
    }
}
