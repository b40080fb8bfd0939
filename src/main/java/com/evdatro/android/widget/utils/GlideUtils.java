/*
 * Wraps Glide requests for the widgets. It loads a URL or resource into an ImageView, optionally
 * with placeholder and error images or a circle crop, or into a CustomTarget that hands the
 * drawable or bitmap to a caller's callback. Plain display and circle loading are static; display2
 * and the callback loaders are instance methods reached through getInstance and keep no state
 * between calls. getUserIcon picks a text and background colour pair from two parallel arrays.
 */
package com.evdatro.android.widget.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Random;

/**
 * Image loading on Glide. A resource id of 0 (or -1 for display2) means "none".
 */
public class GlideUtils {

    /**
     * Eagerly created shared object through which the instance methods are called; it carries no
     * per-call state.
     */
    private static final GlideUtils instance = new GlideUtils();

    /**
     * Text and background colours of a letter avatar, paired by index.
     */
    private static final int[] defaultUserNameColor = new int[]{Color.parseColor("#5277D3"), Color.parseColor("#8062D3"), Color.parseColor("#EA738D"), Color.parseColor("#0BADCF"), Color.parseColor("#FBA82B")};
    /**
     * Must stay the same length as defaultUserNameColor; getUserIcon reads both at one random
     * index from 0 to 4.
     */
    private static final int[] defaultUserBgColor = new int[]{Color.parseColor("#E3EDFF"), Color.parseColor("#EFEBFC"), Color.parseColor("#FDE8ED"), Color.parseColor("#E8FBFF"), Color.parseColor("#FFF1DC")};

    public static GlideUtils getInstance() {
        return instance;
    }

    public interface LoadDrawableCallback {
        void onLoadReady(Drawable drawable);
    }

    public interface LoadBitmapCallback {
        void onLoadReady(Bitmap resource);
    }

    public static void display(Context context, String url, ImageView imageView) {
        display(context, url, 0, 0, imageView);
    }

    public static void display(Context context, String url, @DrawableRes int placeholderResId, ImageView imageView) {
        display(context, url, placeholderResId, 0, imageView);
    }

    public static void display(Context context, String url, @DrawableRes int placeholderResId,
                               @DrawableRes int errorResId, ImageView imageView) {
        // A missing context or view ends the call silently, so no request is made.
        if (context == null || imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        // Options start empty; each image is added only when its id is non-zero, so otherwise
        // Glide gets no placeholder or error image.
        if (placeholderResId != 0) {
            options = options.placeholder(placeholderResId);
        }
        if (errorResId != 0) {
            options = options.error(errorResId);
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Same as display, with the error image first; -1 (or 0) leaves an image out.
     */
    public void display2(Context context, String url, @DrawableRes int errorResId,
                         @DrawableRes int placeholderResId, ImageView imageView) {
        // Math.max turns -1 into 0, the "none" value of display; note the swapped order:
        // display2(ctx, url, errId, -1, view) calls display with placeholder 0 and error errId.
        display(context, url, Math.max(placeholderResId, 0), Math.max(errorResId, 0), imageView);
    }

    public static void displayCircle(Context context, String url, ImageView imageView) {
        // Crops the loaded image to a circle with Glide's circleCropTransform and sets no
        // placeholder or error image.
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void displayCircle(Context context, @DrawableRes int resourceId, ImageView imageView) {
        Glide.with(context).load(resourceId).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void displayCircle(Fragment fragment, String url, ImageView imageView) {
        Glide.with(fragment).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * Loads url as a drawable into target (a view target of the caller).
     */
    public static void downloadToBitmap(Context context, String url, Target<Drawable> target) {
        Glide.with(context).load(url).into(target);
    }

    /**
     * Hands the loaded drawable to callback; when the load fails the error image (if any) is
     * handed instead. A null callback only warms the cache.
     */
    public void loadDrawable(Context context, String url, @DrawableRes int errorResId, LoadDrawableCallback callback) {
        // The error image is requested only for a non-zero id, and it is what reaches onLoadFailed
        // below.
        RequestOptions options = errorResId != 0 ? new RequestOptions().error(errorResId) : new RequestOptions();
        // A CustomTarget made without a size asks Glide for the image at its original size.
        Glide.with(context).load(url).apply(options).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (callback != null) {
                    callback.onLoadReady(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Without an error image onLoadFailed receives null, and the callback is then not
                // called at all.
                if (callback != null && errorDrawable != null) {
                    callback.onLoadReady(errorDrawable);
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Loads url as a bitmap of the given width and width * scale height.
     */
    public void loadScaleBitmap(Context context, String url, int width, float scale, @DrawableRes int errorResId,
                                LoadBitmapCallback callback) {
        RequestOptions options = errorResId != 0 ? new RequestOptions().error(errorResId) : new RequestOptions();
        // override fixes the decoded size; width 301 and scale 0.5 give 301 by 150, since the int
        // cast drops the fraction.
        Glide.with(context).asBitmap().load(url).apply(options).override(width, (int) (width * scale))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (callback != null) {
                            callback.onLoadReady(resource);
                        }
                    }

                    // Only success is handled; onLoadFailed is not overridden, so a failed load
                    // never reaches the callback, error image or not.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * Loads url as a bitmap and scales it to the given height, keeping its aspect ratio.
     */
    public void loadScaleBitmapByHeight(Context context, String url, int height, LoadBitmapCallback callback) {
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // A zero-height bitmap is skipped because its height is the divisor below.
                if (callback == null || resource.getHeight() == 0) {
                    return;
                }
                // Multiplies before dividing so integer division loses little: 400x200 at height
                // 100 gives 400*100/200 = 200; a 1x1000 bitmap would give 0, raised to 1 because
                // createScaledBitmap needs a positive width.
                int width = Math.max(1, resource.getWidth() * height / resource.getHeight());
                callback.onLoadReady(Bitmap.createScaledBitmap(resource, width, height, true));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Letter-avatar colours: _1 text, _2 background. The "payby" host app has fixed green ones,
     * any other gets one of five pairs at random.
     */
    public static Tuple2<Integer, Integer> getUserIcon(String platformId) {
        // Compares the lower-cased id with one fixed platform id, so any letter case matches;
        // empty or null ids go to the random branch.
        if (!TextUtils.isEmpty(platformId) && TextUtils.equals(platformId.toLowerCase(), "payby")) {
            return Tuple2.with(Color.parseColor("#00a75d"), Color.parseColor("#E7F6ED"));
        }
        // A new Random on each call means repeated calls for the same id can return different
        // pairs; the index stays within 0 to 4, the arrays' length.
        int i = new Random().nextInt(5);
        return Tuple2.with(defaultUserNameColor[i], defaultUserBgColor[i]);
    }
}
