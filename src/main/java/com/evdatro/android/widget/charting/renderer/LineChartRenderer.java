package com.evdatro.android.widget.charting.renderer;

public class LineChartRenderer {
}
