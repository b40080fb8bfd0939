package com.evdatro.android.widget.charting.components;

/** The horizontal axis. */
public class XAxis extends AxisBase {
    /**
     * Height of the axis labels (px).
     */
    public int mLabelHeight = 1;
}
