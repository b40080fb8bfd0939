/*
 * Static UI helpers: one hides the soft keyboard for an activity's window, the other builds a
 * solid-color rounded-rectangle drawable.
 */
package com.evdatro.android.payment.wallet.view.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.inputmethod.InputMethodManager;

public class Utils {

    public static void hideSoftkeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, and then the call does nothing.
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }


    public static GradientDrawable roundRectBackgroundShape(int color, int roundSize) {
        GradientDrawable roundRectShape = new GradientDrawable();
        roundRectShape.setShape(GradientDrawable.RECTANGLE);
        // roundSize is used as the corner radius in pixels, the same for all four corners.
        roundRectShape.setCornerRadius(roundSize);
        roundRectShape.setColor(color);
        return roundRectShape;
    }
}
