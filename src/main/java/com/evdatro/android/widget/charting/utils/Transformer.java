package com.evdatro.android.widget.charting.utils;

import android.graphics.RectF;

/**
 * Maps data values to pixels: x from [xMin, xMin + xRange] across the content area, y from
 * [yMin, yMin + yRange] up its height.
 */
public class Transformer {
    private final ViewPortHandler mViewPortHandler;
    private float mXMin;
    private float mXRange = 1f;
    private float mYMin;
    private float mYRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xMin, float xRange, float yMin, float yRange) {
        mXMin = xMin;
        mXRange = xRange == 0 ? 1f : xRange;
        mYMin = yMin;
        mYRange = yRange == 0 ? 1f : yRange;
    }

    public MPPointD getPixelForValues(float x, float y) {
        RectF content = mViewPortHandler.getContentRect();
        double px = content.left + (x - mXMin) / mXRange * content.width();
        double py = content.bottom - (y - mYMin) / mYRange * content.height();
        return new MPPointD(px, py);
    }

    /**
     * The data x value at pixel px.
     */
    public float getValueXForPixel(float px) {
        RectF content = mViewPortHandler.getContentRect();
        return content.width() == 0 ? mXMin : mXMin + (px - content.left) / content.width() * mXRange;
    }
}
