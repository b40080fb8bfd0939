/*
 * Mutable holder for a single boolean flag; because the field is public and not final, callers can
 * flip it in place.
 */
package com.evdatro.android.hundun.cpc;

public class ToggleState {
    public boolean cycleFlag;

    public ToggleState(boolean cycleFlag) {
        this.cycleFlag = cycleFlag;
    }
}
