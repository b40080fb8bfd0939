package com.evdatro.android.widget.guide;

import android.view.View;
import android.view.ViewGroup;

/**
 * Places a guide's explanation view next to the highlighted view.
 */
public abstract class LayoutStyle {
    protected View decoView;
    /**
     * Extra distance (px) between the highlighted view and the explanation.
     */
    protected int offset;

    public LayoutStyle(View decoView, int offset) {
        this.decoView = decoView;
        this.offset = offset;
    }

    /**
     * Adds decoView to rootView (the full-screen guide layer) beside the area in viewInfo.
     */
    public abstract void showDecorationOnScreen(ViewInfo viewInfo, ViewGroup rootView);
}
