/*
 * Clips the image to a shape by building a path in each onDraw and drawing the normal image
 * through it. Type 0 gives a circle centred in the view. Any other type gives a rectangle whose
 * two top corners use the radii set in dp, while the bottom corners stay square.
 */
package com.evdatro.android.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.evdatro.android.widget.utils.MeasureUtil;

/**
 * An image clipped to a circle (type 0) or to a rectangle with its own radius at each corner
 * (type 1, radii in dp).
 */
public class RoundImageView extends AppCompatImageView {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    private int type = TYPE_CIRCLE;
    private int leftTopRadius;
    private int rightTopRadius;
    private final Path clipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setLeftTopCornerRadius(int dp) {
        // Converted to pixels once here, so onDraw can use the value directly.
        this.leftTopRadius = MeasureUtil.dip2px(dp);
        invalidate();
    }

    public void setRightTopCornerRadius(int dp) {
        this.rightTopRadius = MeasureUtil.dip2px(dp);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        if (type == TYPE_CIRCLE) {
            // The circle's diameter is the view's smaller side, so a non-square view shows a
            // centred circle with the rest cut away.
            clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        } else {
            // The eight values are x,y radius pairs for the top-left, top-right, bottom-right and
            // bottom-left corners; the bottom pairs are zero.
            float[] radii = {leftTopRadius, leftTopRadius, rightTopRadius, rightTopRadius, 0, 0, 0, 0};
            clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        }
        // save and restore limit the clip to the image drawing alone.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
