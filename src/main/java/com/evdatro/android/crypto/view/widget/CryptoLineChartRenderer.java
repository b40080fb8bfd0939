/*
 * Line chart renderer that, after the normal value pass, marks the highest and lowest Y values of
 * the first data set. Each mark is a small filled dot at the point plus its formatted price, drawn
 * above the dot for the maximum and below it for the minimum. Colours come from theme attributes
 * resolved through the public context field, so that field must be assigned before the chart
 * draws.
 */
package com.evdatro.android.crypto.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evdatro.android.crypto.view.R;
import com.evdatro.android.crypto.view.utils.BigDecimalUtils;
import com.evdatro.android.widget.charting.animation.ChartAnimator;
import com.evdatro.android.widget.charting.data.Entry;
import com.evdatro.android.widget.charting.data.LineDataSet;
import com.evdatro.android.widget.charting.interfaces.dataprovider.LineDataProvider;
import com.evdatro.android.widget.charting.renderer.LineChartRenderer;
import com.evdatro.android.widget.charting.utils.MPPointD;
import com.evdatro.android.widget.charting.utils.Transformer;
import com.evdatro.android.widget.charting.utils.ViewPortHandler;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.utils.ThemeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CryptoLineChartRenderer extends LineChartRenderer {

    /**
     * Not set by the constructor; drawPoint reads it for theme colours and screen width.
     */
    public Context context;

    public CryptoLineChartRenderer(LineDataProvider chart, ChartAnimator animator,
                                   ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawValues(Canvas c) {
        super.drawValues(c);

        // Only data set 0 is marked, and only when it holds at least one entry.
        LineDataSet dataSet = (LineDataSet) mChart.getLineData().getDataSetByIndex(0);
        List<Entry> entries = dataSet.getEntries();
        List<Float> list = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            list.add(entries.get(i).getY());
        }
        if (list.isEmpty()) {
            return;
        }
        // Ties resolve to the first occurrence through indexOf, e.g. Y values [3, 5, 5, 1] give
        // max index 1 and min index 3. If all values are equal, both marks fall on the same point,
        // with one label above and one below.
        final float min = Collections.min(list);
        final float max = Collections.max(list);

        int minIndex = list.indexOf(min);
        int maxIndex = list.indexOf(max);
        drawPoint(c, dataSet, max, maxIndex, true);
        drawPoint(c, dataSet, min, minIndex, false);

    }

    /**
     * The parameters max and maxIndex also carry the minimum when isMax is false. The list index
     * is passed as the x value, so a mark lands on its point only when each entry's x equals its
     * position.
     */
    private void drawPoint(Canvas c, LineDataSet dataSet, float max, int maxIndex, boolean isMax) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        MPPointD pointD = trans.getPixelForValues(maxIndex, max);
        double x = pointD.x;
        double y = pointD.y;

        Paint paintDrawPointFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintDrawPointFill.setStyle(Paint.Style.FILL);
        paintDrawPointFill.setColor(ThemeUtils.getColor(context, R.attr.pb_primary_default));
        c.drawCircle((float) x, (float) y, MeasureUtil.dip2px(2f), paintDrawPointFill);


        String textTag = BigDecimalUtils.formatValidPrice(new BigDecimal(max));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(MeasureUtil.dip2px(10));
        paint.setColor(ThemeUtils.getColor(context, R.attr.pb_primary_default));

        Rect rectTextBounds = new Rect();
        paint.getTextBounds(textTag, 0, textTag.length(), rectTextBounds);
        int textWidth = rectTextBounds.right - rectTextBounds.left;
        int textHeight = rectTextBounds.bottom - rectTextBounds.top;
        float left;
        // Near the left edge the label is moved right of the dot: with 4 dp = 8 px, a 60 px wide
        // label at x = 20 gives 20 - 30 = -10, below 8, so left = 28.
        if ((x - (textWidth / 2)) < MeasureUtil.dip2px(4)){
            left = (float) (MeasureUtil.dip2px(4) + x);
        }else if((x + (textWidth / 2)) > MeasureUtil.getScreenWidth(context)){
            left = MeasureUtil.getScreenWidth(context) - textWidth - MeasureUtil.dip2px(4);
        }else {
            left = (float) (x - textWidth / 2);
        }
        // drawText treats this as the baseline, so the max label sits one text height above the
        // dot, and the min label hangs below it with an extra 4 dp gap.
        float top;
        if (isMax) {
            top = (float) (y - textHeight );
        } else {
            top = (float) (y + textHeight + MeasureUtil.dip2px(4));
        }
        c.drawText(textTag, left,top, paint);

    }


}
