/*
 * Loads images into an ImageView through Glide: display loads an int resource directly, while both
 * displayCircle overloads pass their arguments unchanged to the GlideUtils class in the widget
 * utils package.
 */
package com.evdatro.android.login.view.ui;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

@Deprecated
public class GlideUtils {

  public static void display(Context mContext, int url, ImageView imageView) {
    Glide.with(mContext)
            .load(url)
            .into(imageView);
  }

  public static void displayCircle(Context mContext, int url, ImageView imageView) {
    com.evdatro.android.widget.utils.GlideUtils.displayCircle(mContext, url, imageView);
  }

  public static void displayCircle(Context mContext, String url, ImageView imageView) {
    com.evdatro.android.widget.utils.GlideUtils.displayCircle(mContext, url, imageView);
  }
}
