package com.evdatro.android.widget.charting.animation;

public class ChartAnimator {
}
