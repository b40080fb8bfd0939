package com.evdatro.android.widget.charting.formatter;

public interface IFillFormatter {
}
