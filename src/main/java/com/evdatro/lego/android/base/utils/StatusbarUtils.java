/*
 * Singleton helper that changes how an Activity's window uses the screen; the instance keeps no
 * state. setFullScreen hides the status bar and lets content reach into the display cutout. The
 * transparentStatusBar overloads keep the bar, make it transparent and let the layout extend
 * beneath it. They then call immersiveTextWidget, which sets a chosen view's height to wrap
 * content and its top padding to the statusBarHeight value, so the view's content starts below the
 * bar.
 */
package com.evdatro.lego.android.base.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;

import java.util.Objects;

public class StatusbarUtils {

    /**
     * Created eagerly when the class loads; getInstance always returns this same object.
     */
    private static final StatusbarUtils ourInstance = new StatusbarUtils();

    public static StatusbarUtils getInstance() {
        return ourInstance;
    }

    private StatusbarUtils() {
    }

    /**
     * Sets the fullscreen window flag and, from API 28 on, the short-edges cutout mode, then adds
     * fullscreen UI flags to the decor view.
     */
    public void setFullScreen(Activity activity) {
        Objects.requireNonNull(activity, "activity should not be null");
        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = window.getAttributes();

        //刘海屏下允许内容延伸到短边区域
        if (Build.VERSION.SDK_INT >= 28) {
            lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

        }

        // Changes to lp only take effect when written back here, so this call must follow the
        // cutout change.
        window.setAttributes(lp);
        // The current flags are read and OR-ed in, so flags set earlier on the decor view are
        // kept.
        int visibility = window.getDecorView().getSystemUiVisibility();

        int flag = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(visibility | flag);

    }

    /**
     * 获取状态栏高度
     */
    public int statusBarHeight(Activity act) {
        // Stays 0 when the platform dimension is not found, so callers get no top padding instead
        // of an error; both outcomes are logged at error level.
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = act.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = act.getResources().getDimensionPixelSize(resourceId);
            Log.e("LIB_UTIL", "statusBarHeight: "+ statusBarHeight);
        }else{
            Log.e("LIB_UTIL", "000000");
        }
        return statusBarHeight;
    }

    /**
     * Only the four listed parameter types get WRAP_CONTENT height. Any other type, or null
     * parameters (instanceof is false for null), is just logged, yet the padding below is still
     * applied.
     */
    public void immersiveTextWidget(View layout, Activity activity){

        ViewGroup.LayoutParams originParams = layout.getLayoutParams();

        if(originParams instanceof RelativeLayout.LayoutParams){
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) originParams;
            relativeLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layout.setLayoutParams(relativeLayoutParams);

        }else if(originParams instanceof LinearLayout.LayoutParams){
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) originParams;
            linearLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layout.setLayoutParams(linearLayoutParams);

        }else  if(originParams instanceof FrameLayout.LayoutParams){
            FrameLayout.LayoutParams linearLayoutParams = (FrameLayout.LayoutParams) originParams;
            linearLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layout.setLayoutParams(linearLayoutParams);
        }else if(originParams instanceof androidx.constraintlayout.widget.ConstraintLayout.LayoutParams){
            androidx.constraintlayout.widget.ConstraintLayout.LayoutParams linearLayoutParams = (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) originParams;
            linearLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layout.setLayoutParams(linearLayoutParams);
        }else{
            Log.e("LIB_UTIL", "其他类型布局: "+ originParams);
        }
        // Replaces the top padding rather than adding to it: with a 63px bar and 20px existing
        // padding the result is 63, and repeat calls give the same value.
        layout.setPadding(layout.getPaddingLeft(),getInstance().statusBarHeight(activity),layout.getPaddingRight(),layout.getPaddingBottom());

    }

    /**
     * Visibility flags are assigned outright, not OR-ed, so flags such as the fullscreen ones from
     * setFullScreen are cleared. LAYOUT_FULLSCREEN draws content under the now transparent bar,
     * and immersiveTextWidget then pads the given view down past it.
     */
    public void transparentStatusBar(Activity activity, View rootViewId) {

        Window window = activity.getWindow();

        ViewGroup win = (ViewGroup) window.getDecorView();
        win.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
        immersiveTextWidget(rootViewId,activity);


    }
    /**
     * The id must name a view already in the Activity's content; if findViewById returns null,
     * immersiveTextWidget throws at getLayoutParams.
     */
    public void transparentStatusBar(Activity activity, @IdRes int rootViewId) {

        View layout = activity.findViewById(rootViewId);
        Window window = activity.getWindow();

        ViewGroup win = (ViewGroup) window.getDecorView();
        win.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
        immersiveTextWidget(layout,activity);


    }


    /**
     * With isDark false the flags become LAYOUT_STABLE | LAYOUT_FULLSCREEN | LIGHT_STATUS_BAR;
     * with true only the first two are set. Both cases otherwise behave like the two-argument
     * overload.
     */
    public void transparentStatusBar(Activity activity, @IdRes int rootViewId , boolean isDark) {

        View layout = activity.findViewById(rootViewId);

        Window window = activity.getWindow();

        ViewGroup win = (ViewGroup) window.getDecorView();
        //非深色时使用浅色状态栏（深色图标）
        win.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | (isDark ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));
        window.setStatusBarColor(Color.TRANSPARENT);
        immersiveTextWidget(layout,activity);


    }


}
