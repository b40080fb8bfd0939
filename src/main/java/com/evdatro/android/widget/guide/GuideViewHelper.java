package com.evdatro.android.widget.guide;

public class GuideViewHelper {
}
