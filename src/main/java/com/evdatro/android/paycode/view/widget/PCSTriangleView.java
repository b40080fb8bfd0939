/*
 * Draws a small filled triangle in a fixed #ffaaff color: initView reads its sizes from dimension
 * resources, onMeasure fixes the view at 12dp wide by 6dp tall, and onDraw traces the shape into
 * the stored Path and fills it.
 */
package com.evdatro.android.paycode.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.evdatro.android.paycode.view.R;

public class PCSTriangleView extends View {
    private String mPaintColor = "#ffaaff";
    private Paint paint;
    private Path path;

    private float startPointX = 0;
    private float startPointY = 0;

    private float mWidth = 0;

    public PCSTriangleView(Context context) {
        this(context, null);
    }

    public PCSTriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        paint = new Paint();
        paint.setColor(Color.parseColor(mPaintColor));
        path = new Path();
        // The apex x-coordinate is 6dp, half of mWidth, so the tip sits centered above the base.
        startPointX = context.getResources().getDimension(R.dimen.dimens_6dp);
        mWidth = getResources().getDimension(R.dimen.dimens_12dp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.moveTo(startPointX, startPointY);
        // The base runs along y = mWidth / 2, the full 6dp height, so the tip at y = 0 points up
        // from the bottom edge.
        path.lineTo(0, mWidth / 2);
        path.lineTo(mWidth, mWidth / 2);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int dp12 = getResources().getDimensionPixelSize(R.dimen.dimens_12dp);
        setMeasuredDimension(dp12, dp12 / 2);
    }
}
