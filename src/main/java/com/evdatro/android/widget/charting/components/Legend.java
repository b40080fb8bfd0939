package com.evdatro.android.widget.charting.components;

public class Legend {
}
