package com.lorvatix.mobile.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversion with the context's display metrics.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A text size in sp as pixels.
     */
    public static float scaleSize(Context context, int sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Same as scaleSize; the grid field's character size.
     */
    public static float scaleTextSize(Context context, int sp) {
        return scaleSize(context, sp);
    }
}
