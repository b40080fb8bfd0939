/*
 * Draws the crop mask over the image. On each draw it takes the largest centred square of the view
 * as the crop area and cuts it out as an oval or rectangular hole. It fills the rest with the
 * dimmed colour, then strokes the frame and grid in white. Each setter redraws at once.
 */
package com.evdatro.android.module.profile.view.crop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims the image outside the centred crop area (a rectangle, or an oval) and can frame it and
 * draw a three-by-three grid in it.
 */
public class OverlayView extends View {
    /**
     * An ARGB colour: black with alpha 0x8C, so the image stays visible under it at a little over
     * half cover.
     */
    private int dimmedColor = 0x8C000000;
    private boolean ovalDimmedLayer;
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF crop = new RectF();
    private final Path hole = new Path();

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        line.setStyle(Paint.Style.STROKE);
        line.setColor(Color.WHITE);
        // The stroke is 2dp, turned into pixels with the screen density.
        line.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setDimmedColor(int dimmedColor) {
        this.dimmedColor = dimmedColor;
        invalidate();
    }

    public void setOvalDimmedLayer(boolean ovalDimmedLayer) {
        this.ovalDimmedLayer = ovalDimmedLayer;
        invalidate();
    }

    public void setShowCropFrame(boolean showCropFrame) {
        this.showCropFrame = showCropFrame;
        invalidate();
    }

    public void setShowCropGrid(boolean showCropGrid) {
        this.showCropGrid = showCropGrid;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float side = Math.min(getWidth(), getHeight());
        // E.g. a 1080×1500 view gives side 1080 and a crop of (0, 210, 1080, 1290).
        crop.set((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2);
        hole.reset();
        if (ovalDimmedLayer) {
            hole.addOval(crop, Path.Direction.CW);
        } else {
            hole.addRect(crop, Path.Direction.CW);
        }
        canvas.save();
        // Clipping out the hole before drawColor dims all but the crop area; restore then lets the
        // frame and grid draw inside it.
        canvas.clipOutPath(hole);
        canvas.drawColor(dimmedColor);
        canvas.restore();
        if (showCropFrame) {
            canvas.drawRect(crop, line);
        }
        if (showCropGrid) {
            // i = 1 and 2 place a line each way at one third and two thirds, giving nine cells.
            for (int i = 1; i < 3; i++) {
                float x = crop.left + crop.width() * i / 3;
                float y = crop.top + crop.height() * i / 3;
                canvas.drawLine(x, crop.top, x, crop.bottom, line);
                canvas.drawLine(crop.left, y, crop.right, y, line);
            }
        }
    }
}
