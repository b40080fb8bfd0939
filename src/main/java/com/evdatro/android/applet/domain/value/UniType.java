/*
 * Single-constant enum pairing UNI with the matching type string.
 */
package com.evdatro.android.applet.domain.value;

public enum UniType {
    UNI("UNI");
    public String type;


    UniType(String type) {
        this.type = type;
    }
}
