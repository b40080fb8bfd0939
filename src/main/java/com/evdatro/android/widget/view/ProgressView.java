/*
 * Draws a pill-shaped track with a fill over it; the fill's width is the current percentage of the
 * view width. setCurrentProgress clamps the value, asks for a redraw and then reports the value to
 * the static listener. That listener is shared by every instance.
 */
package com.evdatro.android.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evdatro.android.widget.utils.ThemeUtils;

/**
 * Horizontal progress bar, 0 to 100, in the theme's primary colour over its line colour.
 */
public class ProgressView extends View {

    public interface OnProgressListener {
        void onProgress(float progress);
    }

    /**
     * Told of every progress set on any ProgressView.
     */
    public static OnProgressListener listener;

    private float currentProgress;
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(ThemeUtils.getColor(context, R.attr.pb_line_default));
        progressPaint.setColor(ThemeUtils.getColor(context, R.attr.pb_primary_default));
    }

    public void setCurrentProgress(float progress) {
        // Clamped to 0 to 100, so 130 becomes 100 and -5 becomes 0; the listener hears the clamped
        // value.
        currentProgress = Math.max(0, Math.min(100, progress));
        invalidate();
        if (listener != null) {
            listener.onProgress(currentProgress);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Using half the height as the corner radius gives both rectangles round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, backPaint);
        // Fill width is width × progress / 100: 40 on a 200 px view gives 80 px. It is drawn after
        // the track so it covers it.
        rect.set(0, 0, getWidth() * currentProgress / 100f, getHeight());
        canvas.drawRoundRect(rect, radius, radius, progressPaint);
    }
}
