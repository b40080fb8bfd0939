package com.evdatro.android.widget.charting.utils;

public class MPPointF {
}
