package com.evdatro.android.widget.charting.components;

/** A vertical axis, on the left or the right of the chart. */
public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    protected float mMaxWidth = Float.POSITIVE_INFINITY;

    /**
     * Widest the axis labels may be (px).
     */
    public void setMaxWidth(float maxWidth) {
        mMaxWidth = maxWidth;
    }
}
