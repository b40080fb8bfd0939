/*
 * Draws a single key image from the theme with a centred label near its top, sized exactly to the
 * width and height in its KeyParams. The background is one of six theme drawables chosen by
 * pointerPosition and highlighted, and the label is shrunk when needed to fit 90 percent of the
 * width.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lorvatix.mobile.utils.DisplayUtils;
import com.lorvatix.mobile.utils.PaintUtils;

final class KeyboardView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Not final, so new params can be assigned; they take effect on the next measure and draw.
     */
    KeyParams params;

    private final SipKeyboardTheme drawables;

    KeyboardView(Context context, KeyParams params, SipKeyboardTheme theme) {
        super(context);
        this.params = params;
        this.drawables = theme;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        Drawable drawable;
        // pointerPosition 0 and 1 each pick their own pair of images and any other value uses a
        // third pair, with highlighted choosing the second image of each pair.
        switch (params.pointerPosition) {
            case 0:
                if (params.highlighted) {
                    drawable = drawables.imageDrawable4;
                } else {
                    drawable = drawables.imageDrawable1;
                }
                break;
            case 1:
                if (params.highlighted) {
                    drawable = drawables.imageDrawable6;
                } else {
                    drawable = drawables.imageDrawable3;
                }
                break;
            default:
                if (params.highlighted) {
                    drawable = drawables.imageDrawable5;
                } else {
                    drawable = drawables.imageDrawable2;
                }
                break;
        }
        drawable.setBounds(0, 0, params.width, params.height);
        drawable.draw(canvas);
        int width = params.width;
        int height = params.height;
        int fontX = width / 2;
        int fontY = height / 4;
        String value = params.label;
        int fontColor = params.highlighted ? Color.WHITE : Color.BLACK;
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(DisplayUtils.scaleSize(getContext(), 36));
        float allFontHeight = PaintUtils.getTextHeight(paint, value);
        // The baseline sits half the measured text height below the quarter line: height 200 and
        // text height 40 give 50 + 20 = 70. The height is measured before the shrink below, so a
        // shrunk label keeps the same baseline.
        float textY = fontY + allFontHeight / 2.0F;
        paint.setTextAlign(Paint.Align.CENTER);
        // The factor never exceeds 1, so labels only shrink: width 100 allows 90 px, and a 120 px
        // label is drawn at 0.75 of the base size.
        float factor = Math.min(1.0F, width * 0.9F / PaintUtils.getTextWidth(value, paint));
        float textSize = paint.getTextSize() * factor;
        paint.setTextSize(textSize);
        paint.setColor(fontColor);
        canvas.drawText(value, 0, value.length(), fontX, textY, paint);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always takes the size from params.
        setMeasuredDimension(this.params.width, this.params.height);
    }

    static final class KeyParams {
        final int x;
        final int y;
        final int pointerPosition;
        final String label;
        final int height;
        final int width;
        final int keyWidth;
        final int keyHeight;
        final boolean highlighted;

        KeyParams(int x, int y, int width, int height, int pointerPosition, String label, int keyWidth, int keyHeight, boolean highlighted) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.pointerPosition = pointerPosition;
            this.label = label;
            this.keyWidth = keyWidth;
            this.keyHeight = keyHeight;
            this.highlighted = highlighted;
        }
    }
}
