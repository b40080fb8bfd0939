/*
 * Throttles clicks by wrapping whatever listener is set. The wrapper compares
 * SystemClock.elapsedRealtime with the time of the last click it forwarded.
 */
package com.evdatro.android.widget.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button whose click listener ignores clicks within 500 ms of the last one it passed on.
 */
public class NoMultiClickButton extends AppCompatButton {

    private static final long MIN_CLICK_INTERVAL = 500;
    /**
     * Starts one interval in the past, so the first click always passes even when elapsedRealtime
     * is still small.
     */
    private long lastClickTime = -MIN_CLICK_INTERVAL;

    public NoMultiClickButton(Context context) {
        super(context);
    }

    public NoMultiClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoMultiClickButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Passes null straight through, so clearing the listener works as on a plain button.
        if (l == null) {
            super.setOnClickListener(null);
            return;
        }
        super.setOnClickListener(v -> {
            long now = SystemClock.elapsedRealtime();
            // Only forwarded clicks move lastClickTime, so clicks at 0, 300 and 600 ms forward the
            // ones at 0 and 600.
            if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
                lastClickTime = now;
                l.onClick(v);
            }
        });
    }
}
