/*
 * Supplies ViewOutlineProvider shapes worked out from the view's current size each time an outline
 * is asked for: an oval, a pill, and rounded rectangles of fixed radius.
 */
package com.evdatro.android.widget.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Shared outline providers for views clipped with setClipToOutline(true).
 */
public class OutlineProviderHelper {

    public static final ViewOutlineProvider ovalOutlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            // Fills the view's bounds, so a non-square view gets an ellipse, not a circle.
            outline.setOval(0, 0, view.getWidth(), view.getHeight());
        }
    };

    /**
     * Rounds the corners by half the view's height, so the ends are semicircles.
     */
    public static final ViewOutlineProvider halfHeightOutlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getHeight() / 2f);
        }
    };

    /**
     * Built once when the class loads, using the system display density; at density 2, 4dp becomes
     * 8 pixels.
     */
    public static final ViewOutlineProvider OutlineProviderBy4dp = getOutlineProvider(MeasureUtil.dip2px(4));

    public static final ViewOutlineProvider OutlineProviderBy8dp = getOutlineProvider(MeasureUtil.dip2px(8));

    /**
     * @param radius corner radius in pixels
     */
    public static ViewOutlineProvider getOutlineProvider(int radius) {
        return new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius is captured when the provider is made and does not change with the
                // view's size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        };
    }
}
