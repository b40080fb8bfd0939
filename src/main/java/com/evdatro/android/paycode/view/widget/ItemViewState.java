/*
 * Three touch and selection states, each carrying a fixed integer code from 0 to 2.
 */
package com.evdatro.android.paycode.view.widget;

public enum ItemViewState {
    CLICK_DOWN(0),
    CLICK_UP(1),
    SELECT(2);
    public int type = 0;

    ItemViewState(int type) {
        this.type = type;
    }
}
