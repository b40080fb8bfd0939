/*
 * Enum of Y and N, each storing its own letter in the public, mutable type field.
 */
package com.evdatro.android.paycode.domain.value;

public enum ToggleReq {
    Y("Y"),
    N("N");

    public String type;

    ToggleReq(String type){
        this.type=type;
    }
}
