/*
 * Two region constants, each carrying a region string identical to its constant name.
 */
package com.evdatro.android.paycode.domain.value;

public enum CodeRegion {
    ChinaMainIsland("ChinaMainIsland"),
    OutOfChinaMainIsland("OutOfChinaMainIsland"),
    ;
    public String region;
    CodeRegion(String region) {
        this.region = region;
    }
}
