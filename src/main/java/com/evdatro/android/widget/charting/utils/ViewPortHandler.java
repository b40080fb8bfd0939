/*
 * Stores the chart size and the content rectangle inside its offsets, which the transformer and
 * renderer map into and draw within.
 */
package com.evdatro.android.widget.charting.utils;

import android.graphics.RectF;

/**
 * The chart's size and the area inside its offsets where the data is drawn.
 */
public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();
    protected float mChartWidth;
    protected float mChartHeight;

    public void setChartDimens(float width, float height, float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mChartWidth = width;
        mChartHeight = height;
        // The right and bottom offsets are subtracted from the size: width 1080 with left and
        // right offsets of 40 gives content from x 40 to 1040.
        mContentRect.set(offsetLeft, offsetTop, width - offsetRight, height - offsetBottom);
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float getChartWidth() {
        return mChartWidth;
    }

    public float getChartHeight() {
        return mChartHeight;
    }
}
