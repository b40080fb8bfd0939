/*
 * A frame that shows one child at a time: setView drops every current child before adding the new
 * view.
 */
package com.evdatro.android.widget.xrecycler;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a single view; setView replaces it.
 */
public class SimpleViewSwitcher extends FrameLayout {

    public SimpleViewSwitcher(Context context) {
        super(context);
    }

    public void setView(View view) {
        removeAllViews();
        addView(view);
    }
}
