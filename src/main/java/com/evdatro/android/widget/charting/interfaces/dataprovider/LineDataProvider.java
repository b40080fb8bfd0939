package com.evdatro.android.widget.charting.interfaces.dataprovider;

import com.evdatro.android.widget.charting.components.YAxis;
import com.evdatro.android.widget.charting.data.LineData;
import com.evdatro.android.widget.charting.utils.Transformer;

/** What a line renderer reads from its chart. */
public interface LineDataProvider {
    LineData getLineData();

    Transformer getTransformer(YAxis.AxisDependency axis);
}
