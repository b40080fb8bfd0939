/*
 * Maps the two partner levels to the strings inner and 3rd, held in level.
 */
package com.evdatro.android.applet.domain.value;

public enum PartnerLevel {
    INNER("inner"), THIRDPART("3rd");
    public String level;

    PartnerLevel(String level) {
        this.level = level;
    }
}
