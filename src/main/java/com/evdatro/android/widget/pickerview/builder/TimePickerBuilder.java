package com.evdatro.android.widget.pickerview.builder;

public class TimePickerBuilder {
}
