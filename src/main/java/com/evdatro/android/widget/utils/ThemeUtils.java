/*
 * Holds one process-wide configuration that maps Activity classes to styles and applies it through
 * setActivityTheme. It also offers static helpers that read attributes from a theme. The per-class
 * map and the transparent-class set are created only on first use, so an activity is affected only
 * by what was registered before setActivityTheme runs for it. Night mode is reported only when the
 * configuration is in night mode and the theme does not opt out.
 */
package com.evdatro.android.widget.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;

import androidx.annotation.AttrRes;
import androidx.annotation.StyleRes;

import com.evdatro.android.widget.view.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ThemeUtils {

    /**
     * Created eagerly and returned by getInstance; its fields are the configuration shared by
     * every caller.
     */
    static ThemeUtils themeUtils = new ThemeUtils();
    int defaultRes;
    int transparentRes;
    private Map<Class<? extends Activity>, Integer> map;
    private Set<Class<? extends Activity>> list;

    private ThemeUtils() {
    }

    public static ThemeUtils getInstance() {
        return themeUtils;
    }

    /**
     * 设置主题
     *
     * @param defaultRes 正常主题
     */
    public void setTheme(@StyleRes int defaultRes) {
        this.defaultRes = defaultRes;
    }

    /**
     * 透明主题
     */
    public void setTransparentTheme(@StyleRes int transparentRes) {
        this.transparentRes = transparentRes;
    }

    /**
     * 获取透明主题
     */
    @StyleRes
    public int getTransparentTheme() {
        // A value of zero means no style was set, so the library's base style is returned instead.
        return transparentRes == 0 ? R.style.PayBy_Base_Transparent_Activity : transparentRes;
    }

    @StyleRes
    public int getDefaultTheme() {
        return defaultRes == 0 ? R.style.PayBy_Base_ActivityTheme : defaultRes;
    }

    public void addTransparentActivity(Class<? extends Activity> activityClass) {
        if (list == null) {
            list = new HashSet<>();
        }
        list.add(activityClass);
    }

    public void setTheme(Class<? extends Activity> activityClass, @StyleRes int res) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(activityClass, res);
    }

    /**
     * The order of checks is a priority: an explicit per-class style wins, then membership in the
     * transparent set, then the default style. Matching uses the exact runtime class, so a
     * subclass of a registered activity is not covered.
     */
    public void setActivityTheme(Activity activity) {
        if (map != null && map.containsKey(activity.getClass())) {
            activity.setTheme(map.get(activity.getClass()));
        } else if (list != null && list.contains(activity.getClass())) {
            // If no transparent style was set, no style is applied here (the fallback of
            // getTransparentTheme is not used), but the orientation is still set below.
            if (transparentRes != 0) {
                activity.setTheme(transparentRes);
            }
            // Only on API 26 is the orientation left unspecified; every other version is locked to
            // portrait. Android 8.0 throws when a translucent activity requests a fixed
            // orientation.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (defaultRes != 0) {
            activity.setTheme(defaultRes);
        }
    }

    public static boolean isNightMode(Context context) {
        // Masks uiMode down to its night bits before comparing, since uiMode also carries the
        // device-type bits.
        boolean isNight = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
            == Configuration.UI_MODE_NIGHT_YES;
        boolean isSupport = !getBoolean(context, R.attr.pb_no_support_night);
        return isNight && isSupport;
    }

    public static int getColor(Resources.Theme theme, @AttrRes int resId) {
        TypedValue typedValue = new TypedValue();
        // Passing true follows attribute references to the final value; if the attribute is not in
        // the theme, data keeps its initial value of 0.
        theme.resolveAttribute(resId, typedValue, true);
        return typedValue.data;
    }

    public static int getColor(Context context, @AttrRes int resId) {
        return getColor(context.getTheme(), resId);
    }

    public static boolean getBoolean(Context context, @AttrRes int resId) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(resId, typedValue, true);
        // Any nonzero data counts as true, so an attribute missing from the theme reads as false.
        return typedValue.data != 0;
    }
}
