/*
 * Deprecated static image-loading helpers that do no work of their own: each overload hands its
 * arguments to the widget-level GlideUtils, so loading, caching and threading behaviour all come
 * from there.
 */
package com.evdatro.android.module.profile.view.crop.util;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

/**
 * @deprecated
 * 请直接使用 {@link com.evdatro.android.widget.utils.GlideUtils}
 */
@Deprecated
public class GlideUtils {

    public static void displayCircle(Context context, String url, ImageView target) {
       com.evdatro.android.widget.utils.GlideUtils.displayCircle(context,url,target);
    }

    public static void displayCircle(Context context, @DrawableRes int resourceId, ImageView target) {
       com.evdatro.android.widget.utils.GlideUtils.displayCircle(context,resourceId,target);
    }

    public static void displayCircle(Fragment fragment, String url, ImageView target) {
       com.evdatro.android.widget.utils.GlideUtils.displayCircle(fragment,url,target);
    }

    public static void display(Context context, String url,
                               @DrawableRes int placeholderResId,
                               ImageView imageView) {
        com.evdatro.android.widget.utils.GlideUtils.display(context,url,placeholderResId,imageView);

    }

    public static void display(Context context,
                  String url,
                  @DrawableRes int placeholderResId,
                  @DrawableRes int errorResId,
                  ImageView imageView) {

        // Unlike the other overloads this goes through getInstance() and display2, and passes
        // errorResId before placeholderResId, the reverse of this method's own parameter order.
        com.evdatro.android.widget.utils.GlideUtils.getInstance().display2(context,url,errorResId,placeholderResId,imageView);
    }
}
