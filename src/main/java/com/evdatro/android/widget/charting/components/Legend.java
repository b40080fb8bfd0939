package com.evdatro.android.widget.charting.components;

/** The chart's legend (not drawn by the charts here). */
public class Legend extends ComponentBase {
}
