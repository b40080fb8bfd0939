/*
 * Draws a KeyboardLayout's keys, labels, icons and layout background, either straight onto a
 * hardware-accelerated canvas or, in software, into an off-screen ARGB_8888 bitmap that is then
 * copied to the screen. refresh marks the whole keyboard for redrawing, while invalidateKey adds
 * one key to a dirty set and invalidates only its touch rectangle. drawKeys then redraws either
 * everything or just the dirty keys and clears both marks. The shifted, pressed and darkTheme
 * flags are passed to every KeyState lookup, so a change to them shows only after a redraw.
 * refresh, invalidateKey and drawKeys synchronize on the view, because the first two may be called
 * off the main thread and then post the invalidation instead.
 */
package com.lorvatix.mobile.sipkeyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import com.lorvatix.mobile.utils.PaintUtils;
import com.lorvatix.mobile.utils.ViewUtils;

import java.util.HashSet;
import java.util.Set;

class KeyboardView2 extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * bufferCanvas and buffer are used only on the software path. The canvas is pointed at a new
     * buffer whenever the buffer is recreated, and releaseBuffer detaches and recycles it.
     */
    private Canvas bufferCanvas = new Canvas();
    private Bitmap buffer;
    protected KeyboardLayout layout;
    /**
     * fullRedraw and dirtyKeys mark pending work: refresh sets the first and empties the second,
     * invalidateKey fills the second, and drawKeys resets both at the end of every pass.
     */
    private boolean fullRedraw = false;
    private Set<KeyState> dirtyKeys = new HashSet<>();
    /**
     * These rectangles are reused on every draw so the draw loop does not allocate.
     */
    private Rect dirtyRect = new Rect();
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();

    boolean shifted = false;
    boolean pressed = false;
    boolean darkTheme = false;

    public KeyboardView2(Context context) {
        super(context, null);
    }

    private synchronized void drawKeys(Canvas canvas) {
        if (layout == null)
            return;

        boolean hardwareAccelerated = canvas.isHardwareAccelerated();
        Drawable background = getBackground();

        // Only the dirty keys are redrawn when there is no pending full redraw
        boolean fullDraw = fullRedraw || dirtyKeys.isEmpty();

        // A hardware canvas always gets every key, because that path draws onto the canvas passed
        // to onDraw rather than into the retained buffer. The software buffer is cleared and
        // repainted with the view background only on a full pass.
        if (fullDraw || hardwareAccelerated) {
            if (!hardwareAccelerated && background != null) {
                canvas.drawColor(0xFF000000, PorterDuff.Mode.CLEAR);
                background.draw(canvas);
            }
            for (KeyState keyState : layout.keys) {
                drawKey(canvas, keyState, paint);
            }
        } else
            for (KeyState keyState : dirtyKeys) {
                if (layout.containsKey(keyState)) {
                    // On a partial pass each dirty key's touch rectangle is cleared to transparent
                    // and the view background is redrawn inside that clip only, so the rest of the
                    // buffer keeps its earlier pixels. Keys no longer in the current layout are
                    // skipped.
                    if (background != null) {
                        Rect dirtyArea = keyState.touchBounds;
                        int x = dirtyArea.left;
                        int y = dirtyArea.top;
                        dirtyRect.set(x, y, x + dirtyArea.width(), y + dirtyArea.height());
                        canvas.save();
                        canvas.clipRect(dirtyRect);
                        canvas.drawColor(0xFF000000, PorterDuff.Mode.CLEAR);
                        background.draw(canvas);
                        canvas.restore();
                    }
                    drawKey(canvas, keyState, paint);
                }
            }
        // The layout's own background is drawn at the end of every pass, after the keys, with
        // bounds of layout.width by layout.height.
        drawLayerBackground(canvas);
        // Clearing the marks here is what lets later invalidateKey calls produce partial redraws
        // again.
        dirtyKeys.clear();
        fullRedraw = false;
    }

    private static void drawScaledIcon(Canvas canvas, Drawable drawable, int left, int top, int width, int height) {
        // Moving the canvas instead of the bounds keeps the drawable's bounds at origin 0,0; the
        // translation is undone afterwards so the canvas is left as it was.
        canvas.translate(left, top);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        canvas.translate(-left, -top);
    }

    private void drawKey(Canvas canvas, KeyState keyState, Paint paint) {
        float left = keyState.touchBounds.left;
        float top = keyState.touchBounds.top;
        // Key content is drawn in key-local coordinates from the top-left of the touch bounds, not
        // the absolute bounds, and the canvas is moved back after the label.
        canvas.translate(left, top);
        Drawable icon = keyState.getKeyDrawable(pressed, shifted, darkTheme);
        if (icon != null) {
            drawKeyIcon(canvas, keyState, icon);
        }
        drawKeyLabel(canvas, keyState, paint);
        canvas.translate(-left, -top);
    }

    private void drawKeyIcon(Canvas canvas, KeyState keyState, Drawable icon) {
        int width = keyState.touchBounds.width();
        int height = keyState.touchBounds.height();
        final int intrinsicWidth = icon.getIntrinsicWidth();
        final int intrinsicHeight = icon.getIntrinsicHeight();
        int drawableX;
        int drawableY;
        int drawableWidth;
        int drawableHeight;
        // Android reports -1 for a missing intrinsic width or height, and such icons are stretched
        // over the whole touch area. Otherwise the smaller scale factor is used and the icon is
        // centred: a 40 by 20 icon on a 100 by 60 key gets min(2.5, 3) = 2.5 and is drawn 100 by
        // 50 at x 0, y 5.
        if (intrinsicWidth != -1 && intrinsicHeight != -1) {
            // Scale the icon to fit the key, keeping its aspect ratio
            final float scale = Math.min(width / (float) intrinsicWidth,
                    height / (float) intrinsicHeight);
            drawableWidth = (int) (intrinsicWidth * scale);
            drawableHeight = (int) (intrinsicHeight * scale);
            drawableX = (width - drawableWidth) / 2;
            drawableY = (height - drawableHeight) / 2;
        } else {
            drawableWidth = width;
            drawableHeight = height;
            drawableX = 0;
            drawableY = 0;
        }
        // Bitmap drawables are copied from srcRect to dstRect, which scales them without changing
        // the drawable's bounds. Other drawables have their bounds reset only when they differ
        // from the target size.
        if (icon instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
            srcRect.set(0, 0, intrinsicWidth, intrinsicHeight);
            dstRect.set(0, 0, drawableWidth, drawableHeight);
            canvas.translate(drawableX, drawableY);
            canvas.drawBitmap(bitmap, srcRect, dstRect, null);
        } else {
            Rect bounds = icon.getBounds();
            if (bounds.right != drawableWidth || bounds.bottom != drawableHeight)
                bounds.set(0, 0, drawableWidth, drawableHeight);
            canvas.translate(drawableX, drawableY);
            icon.draw(canvas);
        }
        canvas.translate(-drawableX, -drawableY);
    }

    private static void resetPaintColor(Paint PAINT) {
        int color = PAINT.getColor();
        int a = PAINT.getAlpha() * 0xFF / 0xFF;
        final int R = Color.red(color);
        final int G = Color.green(color);
        final int B = Color.blue(color);
        PAINT.setARGB(a, R, G, B);
    }

    private void releaseBuffer() {

        if (Build.VERSION.SDK_INT >= 14) {
            bufferCanvas.setBitmap(null);
        }
        bufferCanvas.setMatrix(null);

        if (buffer != null) {
            buffer.recycle();
            buffer = null;
        }
    }

    private void drawLayerBackground(Canvas canvas) {
        Drawable layerBackground = layout.getBackground(darkTheme);

        if (layerBackground != null) {
            layerBackground.setBounds(0, 0, layout.width, layout.height);
            layerBackground.draw(canvas);
        }
    }

    private void drawKeyLabel(Canvas canvas, KeyState keyState, Paint PAINT) {
        int keyWidth = keyState.touchBounds.width();
        int keyHeight = keyState.touchBounds.height();

        float cx = keyWidth * 0.5f;
        float cy = keyHeight * 0.5f;

        Drawable keyIcon = keyState.getIconDrawable(pressed, shifted, darkTheme);
        String text = keyState.getLabel(shifted);

        //绘制文本
        if (keyIcon == null && text != null) {
            // Only one of text and icon is drawn here: text when there is no icon, the icon when
            // there is no text; a key that has both gets neither from this method.
            PAINT.setTypeface(Typeface.DEFAULT);
            PAINT.setTextSize(keyState.getStyle().labelSize);

            // The baseline sits half of PaintUtils.textHeight below the key centre, and
            // Align.CENTER at cx centres the text horizontally.
            float y = cy + PaintUtils.textHeight(PAINT, text) / 2f;

            PAINT.setTextAlign(Paint.Align.CENTER);

            // Text wider than 90% of the key is shrunk in proportion, while text that fits keeps
            // the style size. On a 50 pixel key the limit is 45, so text measuring 60 is drawn at
            // 0.75 of its style size.
            float widthLimit = 0.9f * keyWidth;
            float measuredWidth = PaintUtils.textWidth(text, PAINT);

            float scale = 1f;
            if (measuredWidth > widthLimit) {
                scale = widthLimit / measuredWidth;
            }
            PAINT.setTextSize(PAINT.getTextSize() * scale);

            PAINT.setColor(keyState.getColor(pressed, darkTheme));
            PAINT.clearShadowLayer();
            resetPaintColor(PAINT);
            canvas.drawText(text, 0, text.length(), cx, y, PAINT);
            PAINT.clearShadowLayer();
            // The paint is shared by all keys, so the text scale is reset before the next key uses
            // it.
            PAINT.setTextScaleX(1f);
        }

        //绘制图标
        if (text == null && keyIcon != null) {
            int intrinsicWidth = keyIcon.getIntrinsicWidth();
            int intrinsicHeight = keyIcon.getIntrinsicHeight();
            // A zero intrinsic size would make the aspect ratio zero or divide by zero, so such
            // icons are not drawn.
            if (intrinsicWidth == 0 || intrinsicHeight == 0) {
                return;
            }

            float ratio = 1f * intrinsicWidth / intrinsicHeight;

            // Icons take 3/7 of the key height and the width that keeps their aspect ratio, capped
            // at 90% of the key width. On a 50 by 70 key, an icon with ratio 2 starts at 30 by 60,
            // is cut to 45 by 22, and is placed at 2, 24.
            int iconUseHeight = (int) (keyHeight * (3f / 7f));
            int iconUseWidth = (int) (iconUseHeight * ratio);

            float widthLimit = keyWidth * 0.9f;

            if (iconUseWidth > widthLimit) {
                iconUseWidth = (int) widthLimit;
                iconUseHeight = (int) (iconUseWidth / ratio);
            }

            int x = (keyWidth - iconUseWidth) / 2;
            int y = (keyHeight - iconUseHeight) / 2;

            drawScaledIcon(canvas, keyIcon, x, y, iconUseWidth, iconUseHeight);
        }

    }

    /**
     * Per-key marks are dropped because a full pass covers them. The whole view is then
     * invalidated directly on the main thread, or through postInvalidate from any other thread.
     */
    public final synchronized void refresh() {
        dirtyKeys.clear();
        fullRedraw = true;
        if (ViewUtils.isMainThread())
            invalidate();
        else
            postInvalidate();
    }

    public final synchronized void invalidateKey(KeyState keyState) {
        if (layout == null)
            return;

        // While a full redraw is pending a key mark would add nothing, so the call returns; a null
        // key is ignored.
        if (fullRedraw || keyState == null)
            return;

        dirtyKeys.add(keyState);
        int x = keyState.touchBounds.left;
        int y = keyState.touchBounds.top;
        if (ViewUtils.isMainThread())
            invalidate(x, y, x + keyState.touchBounds.width(), y + keyState.touchBounds.height());
        else
            postInvalidate(x, y, x + keyState.touchBounds.width(), y + keyState.touchBounds.height());
    }

    /**
     * Setting the layout forces a full redraw and a new measure, because onMeasure takes its size
     * from the layout.
     */
    public final void setLayout(KeyboardLayout keyboard) {
        layout = keyboard;
        refresh();
        requestLayout();
    }

    public final void setShifted(boolean shifted) {
        // Returning early when the flag is unchanged avoids a full redraw on repeated calls.
        if (this.shifted == shifted)
            return;
        this.shifted = shifted;
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseBuffer();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Hardware-accelerated canvases skip the buffer and draw directly.
        if (canvas.isHardwareAccelerated()) {
            drawKeys(canvas);
            return;
        }

        boolean dirty = fullRedraw || !dirtyKeys.isEmpty();
        // The buffer is rebuilt only when the view has a non-zero size that differs from it. A new
        // buffer forces a full pass because its pixels start empty.
        if (dirty || buffer == null) {

            int height = getHeight();
            int width = getWidth();
            boolean resize = false;

            if (height != 0 && width != 0)
                if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
                    // (Re)create buffer
                    releaseBuffer();
                    buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    resize = true;
                }

            if (resize) {
                // resized, full redraw
                fullRedraw = true;
                bufferCanvas.setBitmap(buffer);
            }

            drawKeys(bufferCanvas);
        }

        // In the software path drawKeys only touches the buffer; the screen always gets the whole
        // buffer copied at 0,0.
        canvas.drawBitmap(buffer, 0, 0, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (layout == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // The measured width is layout.width and the height is layout.height; the measure
        // specs are ignored.
        setMeasuredDimension(layout.width, layout.height);
    }
}
