/*
 * Stand-in for the device profiling API (TrustDefender TMX), which can't be had: only the members
 * the risk monitor calls. Profiling makes a session id here and reports it done; no device data is
 * collected or sent.
 */
package com.dalsalio.TrustDefender;

public enum TMXStatusCode {
    TMX_OK("Okay");

    private final String desc;

    TMXStatusCode(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
