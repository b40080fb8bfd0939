package com.evdatro.android.widget.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversion and screen size. The overloads without a context use the system display
 * metrics.
 */
public class MeasureUtil {

    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
