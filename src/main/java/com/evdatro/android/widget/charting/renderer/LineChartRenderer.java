/*
 * Draws a line chart from the data its provider supplies. drawData strokes each non-empty set's
 * path; when enabled it draws the filled area beneath the line first and the point circles after.
 * drawValues and drawHighlighted are separate passes on the same canvas. Every point goes through
 * the provider's transformer for the set's axis, with y scaled by the animator's phase Y, and
 * phase X cuts the line to its first entries. The three paints are shared across sets and calls,
 * so each pass sets its own colour, style and width before drawing.
 */
package com.evdatro.android.widget.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.evdatro.android.widget.charting.animation.ChartAnimator;
import com.evdatro.android.widget.charting.data.Entry;
import com.evdatro.android.widget.charting.data.LineData;
import com.evdatro.android.widget.charting.data.LineDataSet;
import com.evdatro.android.widget.charting.highlight.Highlight;
import com.evdatro.android.widget.charting.interfaces.dataprovider.LineDataProvider;
import com.evdatro.android.widget.charting.interfaces.datasets.ILineDataSet;
import com.evdatro.android.widget.charting.utils.MPPointD;
import com.evdatro.android.widget.charting.utils.Transformer;
import com.evdatro.android.widget.charting.utils.ViewPortHandler;

/**
 * Draws the lines of a line chart: each set's line (straight or cubic), the filled area under it,
 * its point circles and value texts, and the highlight line.
 */
public class LineChartRenderer {

    protected LineDataProvider mChart;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
        mHighlightPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Scales y by phase Y before mapping, so at phase 0.5 a value of 10 lands where 5 would.
     */
    private MPPointD pixel(ILineDataSet set, Entry e) {
        Transformer trans = mChart.getTransformer(set.getAxisDependency());
        return trans.getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
    }

    private Path linePath(ILineDataSet set) {
        Path path = new Path();
        // Uses only the first ceil(entryCount × phase X) entries: with 10 entries and phase 0.35,
        // the path ends at the fourth point.
        int count = (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
        MPPointD prev = null;
        MPPointD prevPrev = null;
        for (int i = 0; i < count; i++) {
            MPPointD cur = pixel(set, set.getEntryForIndex(i));
            // The first point only starts the path.
            if (prev == null) {
                path.moveTo((float) cur.x, (float) cur.y);
            } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                // The last drawn point has no next point, so cur stands in for it.
                MPPointD next = i + 1 < count ? pixel(set, set.getEntryForIndex(i + 1)) : cur;
                // The second point has no point before prev, so prev stands in for it.
                MPPointD before = prevPrev != null ? prevPrev : prev;
                float intensity = set.getCubicIntensity();
                // Worked case with intensity 0.2 and two points, prev.x 0 and cur.x 100: before
                // falls back to prev and next to cur. That gives c1x 20 and c2x 80, so each
                // control point sits a fifth of the way in from its end.
                float c1x = (float) (prev.x + (cur.x - before.x) * intensity);
                float c1y = (float) (prev.y + (cur.y - before.y) * intensity);
                float c2x = (float) (cur.x - (next.x - prev.x) * intensity);
                float c2y = (float) (cur.y - (next.y - prev.y) * intensity);
                path.cubicTo(c1x, c1y, c2x, c2y, (float) cur.x, (float) cur.y);
            } else {
                path.lineTo((float) cur.x, (float) cur.y);
            }
            // Shifts the last two points along for the next segment's control points.
            prevPrev = prev;
            prev = cur;
        }
        return path;
    }

    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            if (set.getEntryCount() == 0) {
                continue;
            }
            Path path = linePath(set);
            // The fill is drawn before the stroke so the line sits on top of it.
            if (set.isDrawFilledEnabled()) {
                drawFill(c, set, path);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setColor(set.getColor());
            // The line width is stored in dp and converted here.
            mRenderPaint.setStrokeWidth(dp(set.getLineWidth()));
            c.drawPath(path, mRenderPaint);
            if (set.isDrawCirclesEnabled()) {
                drawCircles(c, set);
            }
        }
    }

    private void drawFill(Canvas c, ILineDataSet set, Path linePath) {
        // Uses the same entry count as linePath, so the fill closes at the last point actually
        // drawn.
        int count = (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
        if (count == 0) {
            return;
        }
        // Without a fill formatter, the area reaches down to the data value y = 0.
        float fillValue = set.getFillFormatter() != null ? set.getFillFormatter().getFillLinePosition(set, mChart) : 0f;
        Transformer trans = mChart.getTransformer(set.getAxisDependency());
        Entry first = set.getEntryForIndex(0);
        Entry last = set.getEntryForIndex(count - 1);
        // Only the y of this pixel is used; the x passed in does not change it.
        float fillY = (float) trans.getPixelForValues(first.getX(), fillValue).y;
        Path fill = new Path(linePath);
        // Drops from the last drawn point to the fill level, runs back under the first point and
        // closes, turning the open line into a closed region.
        fill.lineTo((float) pixel(set, last).x, fillY);
        fill.lineTo((float) pixel(set, first).x, fillY);
        fill.close();
        Drawable drawable = set.getFillDrawable();
        if (drawable != null) {
            // save and restore undo the clip, so later drawing is not cut to the fill shape.
            c.save();
            c.clipPath(fill);
            RectF content = mViewPortHandler.getContentRect();
            // The drawable spans the whole content area, and the clip cuts it to the region under
            // the line.
            drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
            drawable.draw(c);
            c.restore();
        } else {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getFillColor());
            // Alpha 85 of 255 makes the colour fill about one third opaque. Alpha is put back to
            // 255 because the same paint strokes the line and the circles.
            mRenderPaint.setAlpha(85);
            c.drawPath(fill, mRenderPaint);
            mRenderPaint.setAlpha(255);
        }
    }

    private void drawCircles(Canvas c, ILineDataSet set) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        float radius = dp(set.getCircleRadius());
        // Circles go on every entry, whatever phase X is.
        for (int i = 0; i < set.getEntryCount(); i++) {
            MPPointD p = pixel(set, set.getEntryForIndex(i));
            mRenderPaint.setColor(set.getCircleColor());
            c.drawCircle((float) p.x, (float) p.y, radius, mRenderPaint);
            if (set.isDrawCircleHoleEnabled()) {
                mRenderPaint.setColor(Color.WHITE);
                // A white disc of half the radius over the coloured one leaves a ring.
                c.drawCircle((float) p.x, (float) p.y, radius / 2, mRenderPaint);
            }
        }
    }

    /**
     * Draws each entry's value text above it, for the sets that draw values.
     */
    public void drawValues(Canvas c) {
        LineData data = mChart.getLineData();
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextSize(dp(set.getValueTextSize()));
            mValuePaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                MPPointD p = pixel(set, e);
                // Passes the set index s so a formatter can tell sets apart.
                String text = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(e.getY(), e, s, mViewPortHandler)
                        : String.valueOf(e.getY());
                // Centred on the point and raised 4 dp, so the text sits above it.
                c.drawText(text, (float) p.x, (float) p.y - dp(4), mValuePaint);
            }
        }
    }

    /**
     * Draws a vertical line through the highlighted entry.
     */
    public void drawHighlighted(Canvas c, Highlight highlight) {
        ILineDataSet set = mChart.getLineData().getDataSetByIndex(highlight.getDataSetIndex());
        if (set == null) {
            return;
        }
        // Maps the highlight's stored values directly, without the phase Y scaling that pixel
        // applies to drawn points.
        MPPointD p = mChart.getTransformer(set.getAxisDependency()).getPixelForValues(highlight.getX(), highlight.getY());
        // Stores the pixel position on the highlight so its caller can read where it was drawn.
        highlight.setDraw((float) p.x, (float) p.y);
        mHighlightPaint.setColor(set.getHighLightColor());
        mHighlightPaint.setStrokeWidth(dp(1));
        float[] dash = set.getHighlightDash();
        // The path effect is replaced on each call, so a set without a dash does not inherit the
        // previous set's dashes.
        mHighlightPaint.setPathEffect(dash == null ? null : new DashPathEffect(new float[]{dash[0], dash[1]}, dash[2]));
        RectF content = mViewPortHandler.getContentRect();
        // Draws a vertical line at the entry's x, spanning the content area from top to bottom.
        c.drawLine((float) p.x, content.top, (float) p.x, content.bottom, mHighlightPaint);
    }

    private float dp(float value) {
        // Converts dp to pixels with the system display metrics; for example, 4 dp becomes 8 px at
        // density 2.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, android.content.res.Resources.getSystem().getDisplayMetrics());
    }
}
