/*
 * Three pay-code states, each carrying an integer code 0, 1 or 2.
 */
package com.evdatro.android.paycode.view.widget;

public enum PayCodeMode {
    // 还没有开通
    NOTOPEN(0),
    // 已经开通
    OPENED(1),
    //已经配置
    SET(2);
    public int mode;

    PayCodeMode(int mode) {
        this.mode = mode;
    }
}
