package com.evdatro.lego.android.base.utils;

import android.content.res.Resources;

/**
 * Unit conversion with the system display density.
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
