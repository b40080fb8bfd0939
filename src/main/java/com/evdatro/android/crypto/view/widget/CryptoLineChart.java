package com.evdatro.android.crypto.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.evdatro.android.widget.charting.charts.LineChart;

/**
 * The price chart of the crypto home: a LineChart drawn by CryptoLineChartRenderer, which marks the
 * lowest and highest prices.
 */
public class CryptoLineChart extends LineChart {

    public CryptoLineChart(Context context) {
        this(context, null);
    }

    public CryptoLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        CryptoLineChartRenderer renderer = new CryptoLineChartRenderer(this, getAnimator(), getViewPortHandler());
        renderer.context = context;
        setRenderer(renderer);
    }
}
