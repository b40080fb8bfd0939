package com.evdatro.lego.android.base.utils;

import android.content.res.Resources;

/**
 * System bar sizes.
 */
public final class BarUtils {

    private BarUtils() {
    }

    /**
     * The platform's status_bar_height in pixels, 0 when it has none.
     */
    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
