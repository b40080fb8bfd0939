/*
 * Keeps one fill Paint, whose colour, alpha and colour filter the setters change, and passes it to
 * the subclass's draw for each frame. The animators are made by onCreateAnimators on the first
 * start and then kept, so start, stop and isRunning all act on the same list. Update listeners
 * added through addUpdateListener can call postInvalidate to redraw within the bounds that
 * getWidth and getHeight report.
 */
package com.evdatro.android.widget.loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * A looping loading drawable: subclasses draw one frame in draw(Canvas, Paint) and supply the
 * animators whose updates move it.
 */
public abstract class Indicator extends Drawable implements Animatable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<ValueAnimator> mAnimators;

    public Indicator() {
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, mPaint);
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener updateListener) {
        animator.addUpdateListener(updateListener);
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }

    public void postInvalidate() {
        invalidateSelf();
    }

    @Override
    public void start() {
        if (mAnimators == null) {
            // Created once; later starts reuse the same animators.
            mAnimators = onCreateAnimators();
        }
        // Any started animator counts as running, so a second start does not restart them.
        if (isRunning()) {
            return;
        }
        for (ValueAnimator animator : mAnimators) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        // Before the first start there is nothing to stop.
        if (mAnimators == null) {
            return;
        }
        for (ValueAnimator animator : mAnimators) {
            // end() moves each animator to its final value instead of leaving it partway.
            animator.end();
        }
    }

    @Override
    public boolean isRunning() {
        if (mAnimators == null) {
            return false;
        }
        for (ValueAnimator animator : mAnimators) {
            if (animator.isStarted()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent, so whatever lies behind the indicator is still drawn.
        return PixelFormat.TRANSLUCENT;
    }
}
