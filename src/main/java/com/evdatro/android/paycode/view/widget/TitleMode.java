/*
 * Two title modes, CLOSE and SHOW, carrying integer codes 0 and 1.
 */
package com.evdatro.android.paycode.view.widget;

public enum TitleMode {
    CLOSE(0),
    SHOW(1);
    public int mode;

    TitleMode(int mode) {
        this.mode = mode;
    }
}
