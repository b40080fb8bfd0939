package com.evdatro.lego.android.base.utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * View helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * True when the current locale is written right to left (Arabic, for one).
     */
    public static boolean isLayoutRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
