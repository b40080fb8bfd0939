package com.lorvatix.mobile.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;

/**
 * Keyboard sizes for the current screen.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, int dp) {
        return DisplayUtils.dpToPx(context, dp);
    }

    public static int textSizeToPx(Context context, int sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    /**
     * The inner margin of a keyboard layout: 4 dp around the large-key style (0), 2 dp around the
     * small-key style (1).
     */
    public static Rect getSafeArea(Context context, int style) {
        int pad = dpToPx(context, style == 0 ? 4 : 2);
        return new Rect(pad, pad, pad, pad);
    }
}
