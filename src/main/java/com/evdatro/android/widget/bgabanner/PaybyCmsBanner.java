package com.evdatro.android.widget.bgabanner;

public class PaybyCmsBanner {
}
