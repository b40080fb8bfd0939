/*
 * Updates avatar and nickname widgets from any thread by posting the work to the activity's UI
 * thread. It also caches asset typefaces by file name and builds random trade numbers. The font
 * cache is a static map shared by all callers of getTypeface.
 */
package com.evdatro.android.cashgift.view.internal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdatro.android.cashgift.view.R;
import com.evdatro.android.fullsdk.domain.value.Avatar;
import com.evdatro.android.widget.view.CircleImageView;

import java.util.HashMap;
import java.util.UUID;

/**
 * Some util methods
 */
public class Utility {

    /**
     * Set user avatar
     */
    public static void setUserAvatar(Activity activity, CircleImageView userAvatarCiv, Bitmap avatarBitmap) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userAvatarCiv.setVisibility(View.VISIBLE);
                // A null bitmap shows the default portrait drawable instead of leaving the image
                // empty.
                if (avatarBitmap == null) {
                    userAvatarCiv.setImageResource(R.drawable.red_pkg_portrait_default);
                } else {
                    userAvatarCiv.setImageBitmap(avatarBitmap);
                }
            }
        });
    }

    /**
     * Set user nick name
     */
    public static void setUserNickName(Activity activity, TextView text, String nickName) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty nickname becomes an empty string, so the view is cleared.
                text.setText(TextUtils.isEmpty(nickName) ? "" : nickName);
            }
        });
    }

    /**
     * Set user avatar and nick name
     */
    public static void setUserAvatarAndNickName(Activity context, CircleImageView userAvatarCiv, Avatar avatar, TextView view, String nickName) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userAvatarCiv.setVisibility(View.VISIBLE);
                if (avatar == null) {
                    userAvatarCiv.setImageResource(R.drawable.red_pkg_portrait_default);
                } else {
                    // Both optional parts are applied in order. When the avatar holds neither, the
                    // view is made visible but its image is left as it was.
                    avatar.uri().foreach(uri -> Glide.with(context).load(uri).into(userAvatarCiv));
                    avatar.bitmap().foreach(bitmap -> userAvatarCiv.setImageBitmap(bitmap));
                }
                view.setText(TextUtils.isEmpty(nickName) ? "" : nickName);
            }
        });
    }

    /**
     * Maps asset font file names to loaded typefaces; only getTypeface fills it.
     */
    private static HashMap<String, Typeface> fontCache = new HashMap<>();

    /**
     * Get Typeface by font name, or null if the asset can't be loaded.
     */
    public static Typeface getTypeface(String fontName, Context context) {
        Typeface typeface = fontCache.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception e) {
                // A failed load is not cached, so the next call with the same name tries the asset
                // again.
                return null;
            }
            fontCache.put(fontName, typeface);
        }
        return typeface;
    }

    /**
     * Set font style of a text view.
     */
    public static void setTextTypeFace(Context context, TextView textView){
        textView.setTypeface(getTypeface("noteworthy_light.ttf",context));
    }

    /**
     * Create a trade no.
     */
    public static String createTradeNo(){
        // A random UUID string is 36 characters with four hyphens, so removing them leaves 32
        // hexadecimal characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
