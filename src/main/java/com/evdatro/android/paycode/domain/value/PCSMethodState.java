/*
 * Four states, each with an int code from 0 to 3 in declaration order.
 */
package com.evdatro.android.paycode.domain.value;

public enum PCSMethodState {
    OPEN_SHOW(0),
    OPEN_EDIT(1),
    CLOSE_SHOW(2),
    CLOSE_EDIT(3),
    ;
    public int state;

    PCSMethodState(int state) {
        this.state = state;
    }
}
