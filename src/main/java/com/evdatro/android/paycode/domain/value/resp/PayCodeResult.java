/*
 * Wraps a single state string that is set through the constructor and stays public and mutable.
 */
package com.evdatro.android.paycode.domain.value.resp;

public class PayCodeResult {

    public String state;

    public PayCodeResult(String state) {
        this.state = state;
    }
}
