/*
 * Chart marker that shows a time line and a price or total line for the highlighted point. The
 * chart passes the chosen entry to refreshContent, and the type of the entry's attached data
 * decides which label, currency and amount are shown. getOffset then places the inflated layout
 * centred above the point. The two text views and the background are looked up once in the
 * constructor, so the layout must contain those ids.
 */
package com.evdatro.android.crypto.view.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.crypto.view.R;
import com.evdatro.android.crypto.view.utils.BigDecimalUtils;
import com.evdatro.android.crypto.view.utils.CryptoUtils;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionHoldingHistoryData;
import com.evdatro.android.hundun.dto.crypto.CryptoQuotesMarketQuotationInfo;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.charting.components.MarkerView;
import com.evdatro.android.widget.charting.data.Entry;
import com.evdatro.android.widget.charting.highlight.Highlight;
import com.evdatro.android.widget.charting.utils.MPPointF;
import com.evdatro.android.widget.utils.OutlineProviderHelper;

public class CryptoChartMarker extends MarkerView {

    private TextView chartTime;
    private TextView chartTotal;
    private LinearLayout cryptoMarkerBg;


    public CryptoChartMarker(Context context) {
        super(context, R.layout.crypto_chart_choose_marker);
        initView();
    }

    /**
     * Returns the second underscore-separated part of the symbol, e.g. "BTC_AED" gives "AED", so
     * the symbol must contain at least one underscore.
     */
    private String getCurrency(String symbol) {
        return symbol.split("_")[1];
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Quote data: the currency comes from the quotation symbol, and the amount is the current
        // price.
        if (e.getData() instanceof CryptoQuotesMarketQuotationInfo) {
            CryptoQuotesMarketQuotationInfo history = (CryptoQuotesMarketQuotationInfo) e.getData();
            chartTime.setText(StringResource.getStringByKey("PXRP_Common_TimeText", "Time:") + " " + CryptoUtils.formatDate(history.date));
            chartTotal.setText(StringResource.getStringByKey("crypto_chart_price", "Price:") + " " + getCurrency(history.quotation.symbol) + " " + BigDecimalUtils.formatValidPrice(history.quotation.currentPrice));
        } else if (e.getData() instanceof CryptoPositionHoldingHistoryData) {
            CryptoPositionHoldingHistoryData history = (CryptoPositionHoldingHistoryData) e.getData();
            chartTime.setText(StringResource.getStringByKey("PXRP_Common_TimeText", "Time:") + " " + CryptoUtils.formatDate(history.time));
            chartTotal.setText(StringResource.getStringByKey("crypto_chart_total", "Total:") + " " + history.balance.currency + " " + BigDecimalUtils.formatValidPrice(history.balance.amount));
        }
        // The texts are set before the base call, so the base refresh works on the new content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifting by half the width and the full height centres the marker over the point with
        // its bottom edge on it, e.g. a 101 x 40 px view gives (-50, -40) because of integer
        // division.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    private void initView() {
        chartTime = (TextView) findViewById(R.id.chart_time);
        chartTotal = (TextView) findViewById(R.id.chart_total);

        cryptoMarkerBg = findViewById(R.id.crypto_marker_bg);
        // Children are clipped to the shape from the outline provider instead of drawing over the
        // background's edges.
        cryptoMarkerBg.setClipToOutline(true);
        cryptoMarkerBg.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy4dp);
    }
}
