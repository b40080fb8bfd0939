package com.evdatro.android.widget.pickerview.view;

public class TimePickerView {
}
