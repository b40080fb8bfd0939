/*
 * The two possible answers to a scan, each carrying the wire value that decide sends as
 * "decision".
 */
package com.evdatro.android.base.capacity.scan.model;

/**
 * 授权决策
 */
public enum Decision2 {
    /**
     * 授权
     */
    Authorize("AUTHORIZE"),
    /**
     * 拒绝
     */
    Reject("REJECT");

    public final String value;

    Decision2(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Gives a debug form such as "Decision(AUTHORIZE)", not the wire value; use value for
        // requests.
        return "Decision(" + value + ")";
    }
}
