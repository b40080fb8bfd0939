/*
 * Custom view that fills a triangle in colour #FFCE51; onMeasure fixes its size and onDraw builds
 * the outline from dimension resources.
 */
package com.evdatro.android.nfcpay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class NFCTriangleView extends View {
    private Paint paint;
    private String mPaintColor = "#FFCE51";
    private Path path;
    private float startPointX = 0;
    private float startPointY = 0;
    private float mWidth = 0;
    public NFCTriangleView(Context context) {
        this(context, null);
    }

    public NFCTriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        paint = new Paint();
        paint.setColor(Color.parseColor(mPaintColor));
        path = new Path();
        // The apex x comes from dimens_6dp and the base width from dimens_12dp; startPointY stays
        // 0, so the apex touches the top edge.
        startPointX = context.getResources().getDimension(R.dimen.dimens_6dp);
        mWidth = getResources().getDimension(R.dimen.dimens_12dp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.moveTo(startPointX, startPointY);
        // The base runs along y = mWidth / 2, the bottom of the half-height view; for example, a
        // 36 px width gives an 18 px tall triangle spanning x 0 to 36.
        path.lineTo(0, mWidth / 2);
        path.lineTo(mWidth, mWidth / 2);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int d = getResources().getDimensionPixelSize(R.dimen.dimens_12dp);
        // Height is half the width, matching the base drawn at mWidth / 2; any size the parent
        // requests is overridden.
        setMeasuredDimension(d, d/2);
    }
}
