package com.evdatro.lego.android.base.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

/**
 * Screen sizes in pixels.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Full physical width, system bars included.
     */
    public static int getScreenWidth() {
        return realSize().x;
    }

    /**
     * Full physical height, system bars included.
     */
    public static int getScreenHeight() {
        return realSize().y;
    }

    /**
     * Width of the area the app can draw in.
     */
    public static int getAppScreenWidth() {
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point.x;
    }

    private static Point realSize() {
        WindowManager wm = (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        if (wm == null) {
            point.set(-1, -1);
            return point;
        }
        wm.getDefaultDisplay().getRealSize(point);
        return point;
    }
}
