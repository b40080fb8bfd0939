package com.evdatro.android.widget.charting.animation;

/**
 * How much of the chart's data is drawn (1 = all); the charts here draw without an entry
 * animation, so both phases stay 1.
 */
public class ChartAnimator {
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
