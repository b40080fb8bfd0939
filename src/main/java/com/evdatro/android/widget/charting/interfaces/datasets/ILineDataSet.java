package com.evdatro.android.widget.charting.interfaces.datasets;

public interface ILineDataSet {
}
