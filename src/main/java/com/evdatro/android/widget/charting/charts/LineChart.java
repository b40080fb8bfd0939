/*
 * Holds a LineData and, on each draw, sizes the ViewPortHandler from the view and the offsets,
 * recomputes the axis ranges, and sets the Transformer's value-to-pixel matrix. The
 * LineChartRenderer then draws the lines, the highlight and the values, and the marker is drawn
 * last. The renderer reads the data and the transformer back through the LineDataProvider methods.
 * On a touch, each entry is mapped to pixels through the same transformer to choose the highlight
 * that onDraw draws. Drawing uses only the x axis and the left axis; the description, legend and
 * right axis are only held.
 */
package com.evdatro.android.widget.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.evdatro.android.widget.charting.animation.ChartAnimator;
import com.evdatro.android.widget.charting.components.Description;
import com.evdatro.android.widget.charting.components.Legend;
import com.evdatro.android.widget.charting.components.MarkerView;
import com.evdatro.android.widget.charting.components.XAxis;
import com.evdatro.android.widget.charting.components.YAxis;
import com.evdatro.android.widget.charting.data.Entry;
import com.evdatro.android.widget.charting.data.LineData;
import com.evdatro.android.widget.charting.highlight.Highlight;
import com.evdatro.android.widget.charting.interfaces.dataprovider.LineDataProvider;
import com.evdatro.android.widget.charting.interfaces.datasets.ILineDataSet;
import com.evdatro.android.widget.charting.renderer.LineChartRenderer;
import com.evdatro.android.widget.charting.utils.MPPointD;
import com.evdatro.android.widget.charting.utils.Transformer;
import com.evdatro.android.widget.charting.utils.ViewPortHandler;

/**
 * A line chart: draws its LineData in the area inside the view-port offsets, scaled so the x and
 * y ranges of the data (y from the left axis minimum) fill it. With touch on, touching the chart
 * highlights the nearest entry (within the highlight distance) and shows the marker over it.
 */
public class LineChart extends View implements LineDataProvider {

    protected LineData mData;
    protected final ChartAnimator mAnimator = new ChartAnimator();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected LineChartRenderer mRenderer;
    /**
     * Shares the view-port handler, so its matrix maps into the area set in onDraw; it is declared
     * after that handler, so the handler already exists when this initialiser runs.
     */
    private final Transformer mTransformer = new Transformer(mViewPortHandler);
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    /**
     * Left, top, right and bottom in px; all are 0 until setViewPortOffsets is called.
     */
    private final float[] mOffsets = new float[4];
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mNoDataText = "No chart data available.";
    private boolean mTouchEnabled = true;
    /**
     * In px; the constructor and setMaxHighlightDistance convert it from dp.
     */
    private float mMaxHighlightDistance;
    private MarkerView mMarker;
    private Highlight mHighlight;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The renderer gets this chart as its data provider, so it draws whatever mData holds at
        // draw time.
        mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(dp(12));
        mMaxHighlightDistance = dp(500);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setRenderer(LineChartRenderer renderer) {
        mRenderer = renderer;
    }

    public void setData(LineData data) {
        mData = data;
        // An old highlight holds a data-set index and an x from the previous data, so it is
        // dropped.
        mHighlight = null;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return mData;
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        // One transformer serves both axis dependencies, so values are always mapped with the left
        // axis range set in onDraw.
        return mTransformer;
    }

    /**
     * Call after the data changed: the axis ranges are worked out again.
     */
    public void notifyDataSetChanged() {
        // With no data or no entries, the axis ranges keep their previous values.
        if (mData == null || mData.getEntryCount() == 0) {
            return;
        }
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        // Both y axes get the same data range; only the left one feeds the matrix.
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mOffsets[0] = left;
        mOffsets[1] = top;
        mOffsets[2] = right;
        mOffsets[3] = bottom;
        // The offsets take effect on the next draw, when onDraw passes them to the view-port
        // handler.
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /**
     * Dragging and scaling move the visible part of the data; this chart always shows all of it,
     * so these have nothing to turn on.
     */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    /**
     * The grid background is not drawn by this chart.
     */
    public void setDrawGridBackground(boolean enabled) {
    }

    /**
     * @param distance in dp: a touch farther than this from every entry highlights nothing
     */
    public void setMaxHighlightDistance(float distance) {
        // Example: 20 on a density-2 screen stores 40 px.
        mMaxHighlightDistance = dp(distance);
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the no-data text is drawn, with its baseline at the view's centre; an empty text
        // draws nothing.
        if (mData == null || mData.getEntryCount() == 0) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        mViewPortHandler.setChartDimens(getWidth(), getHeight(), mOffsets[0], mOffsets[1], mOffsets[2], mOffsets[3]);
        // The ranges are recomputed on every draw, so changed entries or a new axis minimum show
        // up without an explicit notifyDataSetChanged call.
        notifyDataSetChanged();
        // x is mapped from its minimum over its range, and y from the left axis minimum over its
        // range; for x data from 0 to 10 with no extra space, the x arguments are 0 and 10.
        mTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum - mXAxis.mAxisMinimum,
                mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum);
        mRenderer.drawData(canvas);
        // The order sets the layering: lines, then the highlight, then the value labels, then the
        // marker on top.
        if (mHighlight != null) {
            mRenderer.drawHighlighted(canvas, mHighlight);
        }
        mRenderer.drawValues(canvas);
        if (mHighlight != null && mMarker != null) {
            ILineDataSet set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
            // If no entry in the highlighted set has exactly that x, no marker is drawn.
            Entry entry = entryAt(set, mHighlight.getX());
            if (entry != null) {
                mMarker.refreshContent(entry, mHighlight);
                mMarker.draw(canvas, mHighlight.getDrawX(), mHighlight.getDrawY());
            }
        }
    }

    private Entry entryAt(ILineDataSet set, float x) {
        if (set == null) {
            return null;
        }
        for (int i = 0; i < set.getEntryCount(); i++) {
            // highlightAt copies the highlight's x from an entry, so an exact float match finds
            // it; the first entry with that x is returned.
            if (set.getEntryForIndex(i).getX() == x) {
                return set.getEntryForIndex(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch disabled or no entries, the event goes to View's default handling.
        if (!mTouchEnabled || mData == null || mData.getEntryCount() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Keeps a scrolling parent from taking over the gesture while the finger moves across
            // the chart.
            getParent().requestDisallowInterceptTouchEvent(true);
            // A touch farther than the highlight distance from every entry yields null and clears
            // the highlight.
            mHighlight = highlightAt(event.getX(), event.getY());
            invalidate();
        }
        // Returning true for ACTION_DOWN is what makes the view receive the MOVE events that
        // follow; UP and CANCEL leave the highlight in place.
        return true;
    }

    /**
     * The entry whose point is nearest to (x, y), if within the highlight distance.
     */
    private Highlight highlightAt(float x, float y) {
        Highlight best = null;
        // Starting at the limit means only points within it can be chosen.
        double bestDistance = mMaxHighlightDistance;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                MPPointD p = mTransformer.getPixelForValues(e.getX(), e.getY());
                // Example: a touch at (100, 100) and a point at (103, 104) give a distance of 5.
                double distance = Math.hypot(p.x - x, p.y - y);
                // With <=, a later entry at an equal distance replaces an earlier one, so later
                // data sets win ties.
                if (distance <= bestDistance) {
                    bestDistance = distance;
                    // Stores the data values and the set index s, which onDraw uses to find the
                    // set again.
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }
}
