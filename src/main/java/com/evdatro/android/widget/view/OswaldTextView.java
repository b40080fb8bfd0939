/*
 * Adds no behaviour to AppCompatTextView; its three constructors pass straight to the superclass,
 * so the view can be inflated and styled from XML.
 */
package com.evdatro.android.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view for amounts and currencies.
 */
public class OswaldTextView extends AppCompatTextView {
    public OswaldTextView(Context context) {
        super(context);
    }

    public OswaldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OswaldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
