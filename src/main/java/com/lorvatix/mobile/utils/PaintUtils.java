package com.lorvatix.mobile.utils;

import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Text measurements with a paint.
 */
public final class PaintUtils {

    private PaintUtils() {
    }

    /**
     * Height of the text's ink bounds.
     */
    public static float textHeight(Paint paint, String text) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    public static float getTextHeight(Paint paint, String text) {
        return textHeight(paint, text);
    }

    public static float textWidth(String text, Paint paint) {
        return text == null ? 0 : paint.measureText(text);
    }

    public static float getTextWidth(String text, Paint paint) {
        return textWidth(text, paint);
    }
}
