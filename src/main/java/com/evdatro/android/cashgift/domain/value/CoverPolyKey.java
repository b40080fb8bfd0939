/*
 * Two cover keys, AED and GP, each storing a string identical to its constant name.
 */
package com.evdatro.android.cashgift.domain.value;

public enum CoverPolyKey {
    AED("AED"),
    GP("GP");
    private String coverPolyKey;

    CoverPolyKey(String coverPolyKey){
        this.coverPolyKey = coverPolyKey;
    }

    public String getCoverPolyKey(){
        return coverPolyKey;
    }
}
