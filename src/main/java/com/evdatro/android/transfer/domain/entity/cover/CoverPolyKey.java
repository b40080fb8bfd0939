/*
 * Enum of two cover keys, each holding a string returned by getCoverPolyKey.
 */
package com.evdatro.android.transfer.domain.entity.cover;

public enum CoverPolyKey {
    AED("AED"),
    GP("GP");

    private String coverPolyKey;

    CoverPolyKey(String coverPolyKey) {
        this.coverPolyKey = coverPolyKey;
    }

    public String getCoverPolyKey() {
        return this.coverPolyKey;
    }
}
