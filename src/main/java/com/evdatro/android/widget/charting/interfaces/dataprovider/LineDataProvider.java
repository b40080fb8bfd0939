package com.evdatro.android.widget.charting.interfaces.dataprovider;

public interface LineDataProvider {
}
