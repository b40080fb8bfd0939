package com.evdatro.android.widget.charting.highlight;

public class Highlight {
}
