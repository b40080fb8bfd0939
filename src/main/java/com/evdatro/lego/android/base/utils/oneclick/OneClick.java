/*
 * Debounces repeated actions: check() returns false and records the current time only when more
 * than time milliseconds have passed since the last accepted call, otherwise it returns true.
 */
package com.evdatro.lego.android.base.utils.oneclick;

import java.util.Calendar;

public class OneClick {
    private static final int CLICK_DELAY_TIME = 1000;
    private int time;
    private long lastClickTime;
    private String methodName;

    public OneClick(String methodName) {
        this.time = CLICK_DELAY_TIME;
        this.lastClickTime = 0L;
        this.methodName = methodName;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getMethodName() {
        return this.methodName;
    }

    /**
     * Blocked calls leave lastClickTime unchanged, so with 1000 ms, calls at 5000 and 5800 return
     * false then true.
     */
    public boolean check() {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - this.lastClickTime > (long) this.time) {
            this.lastClickTime = currentTime;
            return false;
        } else {
            return true;
        }
    }
}
