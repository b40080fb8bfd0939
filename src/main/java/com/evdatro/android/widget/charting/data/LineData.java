package com.evdatro.android.widget.charting.data;

public class LineData {
}
