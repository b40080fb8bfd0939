/*
 * Holds an HCE enabled flag as a string, set by the constructor.
 */
package com.evdatro.android.nfcpay.domain.entity;

public class HceState {
    public String hceEnabled;

    public HceState(String hceEnabled) {
        this.hceEnabled = hceEnabled;
    }
}
