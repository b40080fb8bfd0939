package com.evdatro.android.module.cms.view;

import android.view.View;

import com.evdatro.android.widget.guide.LayoutStyle;

/**
 * Implemented by the screen that shows the new-user guide: views register the spots to highlight,
 * and the screen shows them all at once.
 */
public interface GuideViewListener {
    void storeView(String key, View pointView, LayoutStyle layoutStyle);

    void showAllGuide();

    boolean isShowGuide();

    void dismissGuide();
}
