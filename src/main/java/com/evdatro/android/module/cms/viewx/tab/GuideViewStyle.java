package com.evdatro.android.module.cms.viewx.tab;

import android.view.View;

import com.evdatro.android.widget.guide.LayoutStyle;

/**
 * One registered guide spot: the view to highlight and the layout of its tip.
 */
public class GuideViewStyle {
    private View view;
    private LayoutStyle layoutStyle;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public LayoutStyle getLayoutStyle() {
        return layoutStyle;
    }

    public void setLayoutStyle(LayoutStyle layoutStyle) {
        this.layoutStyle = layoutStyle;
    }
}
