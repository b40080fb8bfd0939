package com.evdatro.android.widget.guide.style;

public class CenterBottomStyle {
}
