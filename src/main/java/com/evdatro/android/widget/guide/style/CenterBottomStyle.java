/*
 * Adds the explanation to the guide layer at full width, with a top margin that puts it below the
 * highlighted area.
 */
package com.evdatro.android.widget.guide.style;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evdatro.android.widget.guide.LayoutStyle;
import com.evdatro.android.widget.guide.ViewInfo;

/**
 * The explanation spans the screen width just below the highlighted view (plus offset).
 */
public class CenterBottomStyle extends LayoutStyle {

    public CenterBottomStyle(View decoView, int offset) {
        super(decoView, offset);
    }

    @Override
    public void showDecorationOnScreen(ViewInfo viewInfo, ViewGroup rootView) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: a view at y 300, 80 high, with offset 20 gives a top margin of 400.
        lp.topMargin = viewInfo.offsetY + viewInfo.height + offset;
        rootView.addView(decoView, lp);
    }
}
