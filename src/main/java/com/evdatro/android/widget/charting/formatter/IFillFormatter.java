package com.evdatro.android.widget.charting.formatter;

import com.evdatro.android.widget.charting.interfaces.dataprovider.LineDataProvider;
import com.evdatro.android.widget.charting.interfaces.datasets.ILineDataSet;

/** The y value down to which the area under a line is filled. */
public interface IFillFormatter {
    float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider);
}
