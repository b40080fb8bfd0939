/*
 * Adds only constructors to WarpLinearLayout, so measuring and wrapping come from that class.
 */
package com.evdatro.android.widget.flow;

import android.content.Context;
import android.util.AttributeSet;

import com.evdatro.android.widget.view.WarpLinearLayout;

/**
 * Lays its children out in wrapping rows.
 */
public class FlowLayout extends WarpLinearLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
