/*
 * Lists what LineChartRenderer and LineData need from one line's data: entries by index, cached
 * bounds, axis, curve mode and drawing style. LineDataSet implements it. The bounds getters return
 * the values from the last calcMinMax call, which LineData.notifyDataChanged runs on every set.
 */
package com.evdatro.android.widget.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.evdatro.android.widget.charting.components.YAxis;
import com.evdatro.android.widget.charting.data.Entry;
import com.evdatro.android.widget.charting.data.LineDataSet;
import com.evdatro.android.widget.charting.formatter.IFillFormatter;
import com.evdatro.android.widget.charting.formatter.IValueFormatter;

/** What a line chart reads from a data set to draw it. */
public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    YAxis.AxisDependency getAxisDependency();

    LineDataSet.Mode getMode();

    float getCubicIntensity();

    int getColor();

    float getLineWidth();

    boolean isDrawCirclesEnabled();

    boolean isDrawCircleHoleEnabled();

    int getCircleColor();

    float getCircleRadius();

    boolean isDrawFilledEnabled();

    Drawable getFillDrawable();

    int getFillColor();

    IFillFormatter getFillFormatter();

    boolean isDrawValuesEnabled();

    IValueFormatter getValueFormatter();

    void setValueFormatter(IValueFormatter formatter);

    int getValueTextColor();

    float getValueTextSize();

    int getHighLightColor();

    /**
     * Null means a solid highlight line; otherwise the array holds three values: on length, off
     * length and phase.
     */
    float[] getHighlightDash();

    void calcMinMax();
}
