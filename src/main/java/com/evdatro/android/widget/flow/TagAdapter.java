package com.evdatro.android.widget.flow;

public class TagAdapter {
}
