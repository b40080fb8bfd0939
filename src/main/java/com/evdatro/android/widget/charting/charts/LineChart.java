package com.evdatro.android.widget.charting.charts;

public class LineChart {
}
