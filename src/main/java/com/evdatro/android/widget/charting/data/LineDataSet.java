/*
 * Keeps one line's entries with cached x and y bounds, plus the style a renderer reads through
 * ILineDataSet: line mode, colours, widths, circles, fill and value text. The constructor and
 * setEntries recompute the bounds through calcMinMax. When the caller edits the list in place,
 * notifyDataSetChanged must be called. The setters only store values; none of them redraws the
 * chart.
 */
package com.evdatro.android.widget.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.evdatro.android.widget.charting.components.YAxis;
import com.evdatro.android.widget.charting.formatter.IFillFormatter;
import com.evdatro.android.widget.charting.formatter.IValueFormatter;
import com.evdatro.android.widget.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one line and how it is drawn.
 */
public class LineDataSet implements ILineDataSet {

    public enum Mode {
        LINEAR,
        CUBIC_BEZIER
    }

    /**
     * This is the caller's list itself, not a copy; every getter reads through it.
     */
    private List<Entry> mEntries;
    /**
     * The cached bounds are valid only after the last calcMinMax. For an empty list the minimums
     * stay at Float.MAX_VALUE and the maximums at -Float.MAX_VALUE.
     */
    private float mXMin;
    private float mXMax;
    private float mYMin;
    private float mYMax;
    private Mode mMode = Mode.LINEAR;
    /**
     * Fraction of the distance between neighbouring points used for the cubic control points;
     * setCubicIntensity keeps it in [0.05, 1].
     */
    private float mCubicIntensity = 0.2f;
    private int mColor = Color.rgb(140, 234, 255);
    private float mLineWidth = 2.5f;
    private boolean mDrawCircles = true;
    private boolean mDrawCircleHole = true;
    private int mCircleColor = Color.rgb(140, 234, 255);
    private float mCircleRadius = 4f;
    private boolean mDrawFilled;
    /**
     * When this is non-null, the renderer clips the drawable to the fill area and ignores
     * mFillColor.
     */
    private Drawable mFillDrawable;
    private int mFillColor = Color.rgb(140, 234, 255);
    /**
     * Null means the renderer fills down to y = 0.
     */
    private IFillFormatter mFillFormatter;
    private boolean mDrawValues = true;
    /**
     * Null means the renderer draws String.valueOf of the y value.
     */
    private IValueFormatter mValueFormatter;
    private int mValueTextColor = Color.BLACK;
    /**
     * In dp; the renderer converts it to pixels.
     */
    private float mValueTextSize = 17f;
    private int mHighLightColor = Color.rgb(255, 187, 115);
    /**
     * Null draws a solid highlight line; otherwise the array holds on length, off length and
     * phase.
     */
    private float[] mHighlightDash;

    /**
     * @param label the set's name in a legend (the charts here draw none)
     */
    public LineDataSet(List<Entry> entries, String label) {
        // A null list becomes an empty one, so the loops over entries never see null.
        mEntries = entries == null ? new ArrayList<>() : entries;
        calcMinMax();
    }

    public List<Entry> getEntries() {
        return mEntries;
    }

    public void setEntries(List<Entry> entries) {
        mEntries = entries == null ? new ArrayList<>() : entries;
        notifyDataSetChanged();
    }

    /**
     * Call after the entries changed.
     */
    public void notifyDataSetChanged() {
        calcMinMax();
    }

    @Override
    public void calcMinMax() {
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        // One pass updates all four bounds. For example, entries (1, 5) and (3, 2) give x in [1,
        // 3] and y in [2, 5].
        for (Entry e : mEntries) {
            mXMin = Math.min(mXMin, e.getX());
            mXMax = Math.max(mXMax, e.getX());
            mYMin = Math.min(mYMin, e.getY());
            mYMax = Math.max(mYMax, e.getY());
        }
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        // An index outside the list throws IndexOutOfBoundsException from List.get.
        return mEntries.get(index);
    }

    @Override
    public float getXMin() {
        return mXMin;
    }

    @Override
    public float getXMax() {
        return mXMax;
    }

    @Override
    public float getYMin() {
        return mYMin;
    }

    @Override
    public float getYMax() {
        return mYMax;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        // Every set maps through the left axis transformer.
        return YAxis.AxisDependency.LEFT;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    @Override
    public Mode getMode() {
        return mMode;
    }

    public void setCubicIntensity(float intensity) {
        // Clamps to [0.05, 1]: 1.5 becomes 1 and 0 becomes 0.05.
        mCubicIntensity = Math.max(0.05f, Math.min(1f, intensity));
    }

    @Override
    public float getCubicIntensity() {
        return mCubicIntensity;
    }

    public void setColor(int color) {
        mColor = color;
    }

    @Override
    public int getColor() {
        return mColor;
    }

    public void setLineWidth(float width) {
        // In dp; the renderer converts it to pixels.
        mLineWidth = width;
    }

    @Override
    public float getLineWidth() {
        return mLineWidth;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return mDrawCircleHole;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    @Override
    public int getCircleColor() {
        return mCircleColor;
    }

    public void setCircleRadius(float radius) {
        // In dp; the renderer's white hole has half this radius.
        mCircleRadius = radius;
    }

    @Override
    public float getCircleRadius() {
        return mCircleRadius;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setFillDrawable(Drawable drawable) {
        mFillDrawable = drawable;
    }

    @Override
    public Drawable getFillDrawable() {
        return mFillDrawable;
    }

    public void setFillColor(int color) {
        mFillColor = color;
        // Clearing the drawable makes the renderer use this colour, because a drawable takes
        // precedence.
        mFillDrawable = null;
    }

    @Override
    public int getFillColor() {
        return mFillColor;
    }

    public void setFillFormatter(IFillFormatter formatter) {
        mFillFormatter = formatter;
    }

    @Override
    public IFillFormatter getFillFormatter() {
        return mFillFormatter;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    /**
     * Entries here carry no icons, so there is nothing to turn on or off.
     */
    public void setDrawIcons(boolean enabled) {
    }

    @Override
    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    @Override
    public IValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    @Override
    public int getValueTextColor() {
        return mValueTextColor;
    }

    /**
     * @param size text size in dp
     */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    @Override
    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    @Override
    public int getHighLightColor() {
        return mHighLightColor;
    }

    /**
     * Draws the highlight line dashed: lineLength on, spaceLength off, starting at phase.
     */
    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        // Stored as given; the renderer passes the first two values as dash intervals and the
        // third as the phase.
        mHighlightDash = new float[]{lineLength, spaceLength, phase};
    }

    @Override
    public float[] getHighlightDash() {
        return mHighlightDash;
    }
}
