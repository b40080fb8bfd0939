package com.evdatro.android.withdraw.view.utils;

import android.content.Context;
import android.widget.ImageView;

import com.evdatro.android.withdraw.view.R;

/**
 * Bank logos.
 */
public class BitmapUtils {

    /**
     * Shows the logo of the bank with the given code. No bank logos ship with the app, so every
     * bank gets the same bank mark.
     */
    public static void setImageViewUrl(Context context, String bankCode, ImageView imageView) {
        imageView.setImageResource(R.drawable.withdraw_bank_default);
    }
}
