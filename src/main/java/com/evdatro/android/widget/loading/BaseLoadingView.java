/*
 * Each constructor calls setIndicator and makes this view the drawable's callback, so the
 * indicator's invalidateSelf redraws this view. Subclasses must assign mIndicator there, and it
 * runs before their own fields are initialised. onSizeChanged fits the indicator inside the
 * padding and onDraw paints it. Attaching, detaching and visibility changes start and stop its
 * animators.
 */
package com.evdatro.android.widget.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Shows an Indicator (chosen by the subclass in setIndicator) over its whole area and runs its
 * animation while the view is attached and visible.
 */
public abstract class BaseLoadingView extends View {

    protected Indicator mIndicator;

    public BaseLoadingView(Context context) {
        super(context);
        init();
    }

    public BaseLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BaseLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setIndicator();
        // Without the callback, invalidateSelf from animator updates would not reach this view; a
        // subclass that leaves mIndicator null fails here.
        mIndicator.setCallback(this);
    }

    /**
     * Sets mIndicator.
     */
    public abstract void setIndicator();

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Accepts invalidation requests from the indicator as coming from one of this view's
        // drawables.
        return who == mIndicator || super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mIndicator.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mIndicator.draw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) {
            // Starts only when this view itself is visible; later visibility changes are handled
            // in onVisibilityChanged.
            mIndicator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mIndicator.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Nothing is done before init has set mIndicator or while the view is detached.
        if (mIndicator == null || !isAttachedToWindow()) {
            return;
        }
        // visibility belongs to changedView, possibly an ancestor, so both it and this view must
        // be VISIBLE to run.
        if (visibility == VISIBLE && getVisibility() == VISIBLE) {
            mIndicator.start();
        } else {
            mIndicator.stop();
        }
    }
}
