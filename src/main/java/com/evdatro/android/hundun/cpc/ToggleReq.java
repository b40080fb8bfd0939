/*
 * Two-constant switch whose constants each carry the matching one-letter string in a public,
 * mutable type field.
 */
package com.evdatro.android.hundun.cpc;

public enum ToggleReq {
    Y("Y"),
    N("N");

    public String type;

    ToggleReq(String type) {
        this.type = type;
    }

}
