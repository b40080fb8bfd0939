/*
 * Holds one mutable cycleFlag boolean that is set in the constructor and can be changed later.
 */
package com.evdatro.android.paycode.domain.value;

public class ToggleState {
    public boolean cycleFlag;

    public ToggleState(boolean cycleFlag){
        this.cycleFlag=cycleFlag;
    }
}
