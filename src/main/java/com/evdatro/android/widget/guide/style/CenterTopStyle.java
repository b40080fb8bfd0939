/*
 * Measures the explanation at the layer's width before adding it, so its height is known and its
 * bottom can sit offset pixels above the highlighted view.
 */
package com.evdatro.android.widget.guide.style;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evdatro.android.widget.guide.LayoutStyle;
import com.evdatro.android.widget.guide.ViewInfo;

/**
 * The explanation spans the screen width just above the highlighted view (less offset).
 */
public class CenterTopStyle extends LayoutStyle {

    public CenterTopStyle(View decoView, int offset) {
        super(decoView, offset);
    }

    @Override
    public void showDecorationOnScreen(ViewInfo viewInfo, ViewGroup rootView) {
        // A layer not yet laid out has width 0, so the screen width is used instead.
        int width = rootView.getWidth() > 0 ? rootView.getWidth() : rootView.getResources().getDisplayMetrics().widthPixels;
        decoView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: a view at y 500, an explanation 120 high and offset 20 give a top of 360; it is
        // clamped to 0 when there is no room above.
        lp.topMargin = Math.max(0, viewInfo.offsetY - decoView.getMeasuredHeight() - offset);
        rootView.addView(decoView, lp);
    }
}
