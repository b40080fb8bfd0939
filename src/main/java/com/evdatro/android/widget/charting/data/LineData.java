/*
 * Holds a line chart's data sets in order and answers questions across all of them: a set by
 * index, the combined x and y bounds, and the total entry count. The bounds come from each set's
 * cached minimum and maximum. After entries change, notifyDataChanged must run before these
 * getters, or the chart's scale reads stale values.
 */
package com.evdatro.android.widget.charting.data;

import com.evdatro.android.widget.charting.formatter.IValueFormatter;
import com.evdatro.android.widget.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data sets of a line chart.
 */
public class LineData {
    private final List<ILineDataSet> mDataSets;

    public LineData(ILineDataSet... dataSets) {
        // Copies the varargs into its own list, so a later change to the caller's array does not
        // add or drop sets.
        mDataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public ILineDataSet getDataSetByIndex(int index) {
        // Returns null for an index outside the list instead of throwing.
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        for (ILineDataSet set : mDataSets) {
            set.setValueFormatter(formatter);
        }
    }

    /**
     * Call after the entries of a data set changed.
     */
    public void notifyDataChanged() {
        for (ILineDataSet set : mDataSets) {
            set.calcMinMax();
        }
    }

    public float getXMin() {
        // Starts at Float.MAX_VALUE, so with no sets the result is that sentinel. An empty set
        // reports the same sentinel and leaves the minimum unchanged.
        float min = Float.MAX_VALUE;
        for (ILineDataSet set : mDataSets) {
            min = Math.min(min, set.getXMin());
        }
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (ILineDataSet set : mDataSets) {
            max = Math.max(max, set.getXMax());
        }
        return max;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (ILineDataSet set : mDataSets) {
            min = Math.min(min, set.getYMin());
        }
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (ILineDataSet set : mDataSets) {
            max = Math.max(max, set.getYMax());
        }
        return max;
    }

    /**
     * Entries of all sets together.
     */
    public int getEntryCount() {
        int count = 0;
        for (ILineDataSet set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }
}
