package com.evdatro.android.widget.charting.formatter;

import com.evdatro.android.widget.charting.data.Entry;
import com.evdatro.android.widget.charting.utils.ViewPortHandler;

/** Turns an entry's value into the text drawn beside it. */
public interface IValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
