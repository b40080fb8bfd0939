package com.evdatro.android.widget.charting.components;

/** The chart's description text (not drawn by the charts here). */
public class Description extends ComponentBase {
}
