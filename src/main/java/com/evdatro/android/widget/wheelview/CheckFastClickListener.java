/*
 * Debounces clicks: onCheckClick runs only when at least 500 ms have passed since the last
 * accepted click, and rejected clicks do not restart that window.
 */
package com.evdatro.android.widget.wheelview;

import android.view.View;

public abstract class CheckFastClickListener implements View.OnClickListener {
    private long lastClickTime;

    @Override
    public synchronized void onClick(View v) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime >= 500) {
            lastClickTime = time;
            onCheckClick(v);
        }
    }

    public abstract void onCheckClick(View v);
}
