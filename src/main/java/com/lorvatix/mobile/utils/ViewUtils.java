package com.lorvatix.mobile.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * View helpers of the secure keyboard.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * A rectangle from its left, top, width and height.
     */
    public static Rect makeRect(int x, int y, int width, int height) {
        return new Rect(x, y, x + width, y + height);
    }

    /**
     * A short key-press buzz, when the device has a vibrator.
     */
    @SuppressWarnings("deprecation")
    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(20);
        }
    }
}
