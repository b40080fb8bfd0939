package com.evdatro.android.widget.filter;

import android.text.InputFilter;

/**
 * Keeps the text of a field at most max characters long.
 */
public class CustomCoinNameFilter extends InputFilter.LengthFilter {

    public CustomCoinNameFilter(int max) {
        super(max);
    }
}
