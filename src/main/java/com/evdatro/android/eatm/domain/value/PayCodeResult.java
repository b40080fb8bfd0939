/*
 * Holds one state string, set by the constructor and left publicly writable.
 */
package com.evdatro.android.eatm.domain.value;

public class PayCodeResult {
    public String state;

    public PayCodeResult(String state) {
        this.state = state;
    }
}
