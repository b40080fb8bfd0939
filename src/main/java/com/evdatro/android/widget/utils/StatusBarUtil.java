package com.evdatro.android.widget.utils;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.IdRes;

import com.evdatro.lego.android.base.utils.StatusbarUtils;

public class StatusBarUtil {

    private static final StatusBarUtil instance = new StatusBarUtil();

    public static StatusBarUtil getInstance() {
        return instance;
    }

    /**
     * The platform's status_bar_height, or 0 when it is not defined.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Draws the activity under a transparent status bar and pads the view rootViewId by its height.
     */
    public void transparentStatusBar(Activity activity, @IdRes int rootViewId, boolean isDark) {
        StatusbarUtils.getInstance().transparentStatusBar(activity, rootViewId, isDark);
    }
}
