/*
 * Shared helpers for crypto screens: a static coin cache keyed by currency code, setup and data
 * loading for line charts, and text formatting for colors, percentages, dates and balances.
 * coinIcon refills the cache from ApplicationService on a miss, while getCoin only reads it.
 * initChart sets a chart's appearance. setHomeCharts and setHoldingCharts turn price or balance
 * lists into index-based entries and hand them to initLineData. initLineData either updates the
 * chart's first existing dataset or builds and styles a new one.
 */
package com.evdatro.android.crypto.view.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdatro.android.crypto.domain.service.ApplicationService;
import com.evdatro.android.crypto.domain.value.CoinType;
import com.evdatro.android.crypto.view.R;
import com.evdatro.android.crypto.view.widget.CryptoChartMarker;
import com.evdatro.android.crypto.view.widget.CryptoLineChart;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionHoldingHistoryData;
import com.evdatro.android.hundun.dto.crypto.CryptoQuotesMarketQuotationInfo;
import com.evdatro.android.widget.charting.charts.LineChart;
import com.evdatro.android.widget.charting.components.Legend;
import com.evdatro.android.widget.charting.components.XAxis;
import com.evdatro.android.widget.charting.components.YAxis;
import com.evdatro.android.widget.charting.data.Entry;
import com.evdatro.android.widget.charting.data.LineData;
import com.evdatro.android.widget.charting.data.LineDataSet;
import com.evdatro.android.widget.charting.formatter.IFillFormatter;
import com.evdatro.android.widget.charting.formatter.IValueFormatter;
import com.evdatro.android.widget.charting.interfaces.dataprovider.LineDataProvider;
import com.evdatro.android.widget.charting.interfaces.datasets.ILineDataSet;
import com.evdatro.android.widget.charting.utils.Utils;
import com.evdatro.android.widget.charting.utils.ViewPortHandler;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.lego.android.base.utils.TimeUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CryptoUtils {
    /**
     * A single static map shared by every caller; its contents are only replaced as a whole,
     * through saveCoinMap.
     */
    private static Map<String, CoinType> coinTypeMap = new HashMap<>();

    /**
     * Clearing first means codes absent from the new map disappear; the entries are copied in, so
     * later changes to the caller's map do not reach this cache.
     */
    public static void saveCoinMap(Map<String, CoinType> coins) {
        coinTypeMap.clear();
        coinTypeMap.putAll(coins);
    }

    /**
     * On a miss, fetches the full coin map from a new ApplicationService, replaces the cache, and
     * looks the code up again. Returns "" if the service gives null or still lacks the code. A
     * code that stays unknown triggers a fresh fetch on every call.
     */
    public static String coinIcon(String currency) {
        if (coinTypeMap.containsKey(currency)) {
            return coinTypeMap.get(currency).iconUrl;
        } else {
            Map<String, CoinType> map = ApplicationService.builder().build().getCoins();
            if (map != null) {
                saveCoinMap(map);
                CoinType coin = coinTypeMap.get(currency);
                return coin != null ? coin.iconUrl : "";
            } else {
                return "";
            }
        }
    }

    /**
     * Never fetches. A miss returns a new CoinType of three empty strings instead of null, so
     * callers can read fields without a null check.
     */
    public static CoinType getCoin(String currency) {
        if (coinTypeMap.containsKey(currency)) {
            return coinTypeMap.get(currency);
        } else {
            return CoinType.with("", "", "");
        }
    }


    /**
     * Kchart初始化
     */
    public static void initChart(LineChart chart) {
        // Zero offsets, together with the hidden legend, description and axes below, let the line
        // fill the whole view edge to edge.
        chart.setViewPortOffsets(0, 0, 0, 0);
        chart.setBackgroundColor(Color.TRANSPARENT);
        chart.getDescription().setEnabled(false);
        // Touch stays on so points can be highlighted with the marker, while drag, scale and pinch
        // zoom are off, so the visible range never moves.
        chart.setTouchEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
        chart.setMaxHighlightDistance(300);
        Legend l = chart.getLegend();
        l.setEnabled(false);

        CryptoChartMarker mv = new CryptoChartMarker(chart.getContext());
        mv.setChartView(chart);
        chart.setMarker(mv);

        chart.setNoDataText("");

        XAxis x = chart.getXAxis();
        x.setDrawAxisLine(false);
        x.setDrawGridLines(false);
        x.mLabelHeight = 0;
        x.setEnabled(false);
        x.setSpaceMin(0);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setMaxWidth(0);
        leftAxis.setEnabled(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setSpaceMin(0);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setMaxWidth(0);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);
        rightAxis.setSpaceMin(0);

    }

    /**
     * Kchart设置首页数据
     */
    public static void setHomeCharts(CryptoLineChart chart, List<CryptoQuotesMarketQuotationInfo> cryptoHistoryItems) {
        // An empty list returns early, leaving whatever the chart already shows.
        if (cryptoHistoryItems.isEmpty())
            return;
        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < cryptoHistoryItems.size(); i++) {
            // X is the list index, not a timestamp, so points are evenly spaced. The whole item is
            // attached as entry data so it travels with the point.
            Entry entry = new Entry(i, cryptoHistoryItems.get(i).quotation.currentPrice.floatValue());
            entry.setData(cryptoHistoryItems.get(i));
            values.add(entry);
        }
        initLineData(chart, values);
    }

    private static void initLineData(LineChart chart, ArrayList<Entry> values) {
        // Only the first dataset is reused. Its entries are swapped, and change notices go to the
        // set, the LineData and the chart before redrawing. The styling in the else branch runs
        // only when the chart has no data yet.
        if (chart.getData() != null &&
                ((LineData) chart.getData()).getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(0);
            set1.setEntries(values);
            set1.setValueFormatter(new PBCryptoValueFormat());
            set1.notifyDataSetChanged();
            ((LineData) chart.getData()).setValueFormatter(new PBCryptoValueFormat());
            ((LineData) chart.getData()).notifyDataChanged();
            chart.notifyDataSetChanged();
            chart.invalidate();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(values, null);

            set1.setDrawIcons(false);

            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(true);
            set1.setDrawCircles(false);
            set1.setDrawCircleHole(false);
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setColor(ThemeUtils.getColor(chart.getContext(), R.attr.pb_primary_default));
            set1.setCircleColor(ThemeUtils.getColor(chart.getContext(), R.attr.pb_primary_default));
            //填充从左轴最小值开始
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    // Read at draw time, so the fill reaches down to whatever left-axis minimum is
                    // current, including the 0 set by setHoldingCharts.
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });

            set1.setDrawValues(false);
            set1.setValueTextColor(ThemeUtils.getColor(chart.getContext(), R.attr.pb_primary_default));
            set1.setValueTextSize(10f);

            //虚线样式
            // set the line to be drawn like this "- - - - - -"
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setHighLightColor(ThemeUtils.getColor(chart.getContext(), R.attr.pb_primary_default));

            //填充背景
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(chart.getContext(), R.drawable.crypto_chart_bg);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(ThemeUtils.getColor(chart.getContext(), R.attr.pb_primary_default));
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the data sets

            // create a data object with the data sets
            LineData data = new LineData(set1);

            // set data
            chart.setData(data);
            chart.invalidate();
        }
    }

    /**
     * 设置持仓界面图表
     */
    public static void setHoldingCharts(LineChart chart, List<CryptoPositionHoldingHistoryData> walletHistories, boolean isEmpty) {
        // Returns early on an empty list, leaving the chart as it is. isEmpty is a separate caller
        // flag: when true, the left axis minimum is pinned at 0; when false, the axis goes back to
        // automatic. This is set before initLineData so the redraw and the fill use it.
        if (walletHistories.isEmpty())
            return;
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < walletHistories.size(); i++) {
            Entry entry = new Entry(i, walletHistories.get(i).balance.amount.floatValue());
            entry.setData(walletHistories.get(i));
            values.add(entry);
        }
        if (isEmpty) {
            chart.getAxisLeft().setAxisMinimum(0);
        } else {
            chart.getAxisLeft().resetAxisMinimum();
        }
        initLineData(chart, values);
    }

    /**
     * 根据值变化设置颜色
     */
    public static void colorChange(TextView textView, int value) {
        // 1 gets the primary color, -1 the error color, and any other value (0, 2, ...) the
        // secondary text color.
        switch (value) {
            case 1:
                textView.setTextColor(ThemeUtils.getColor(textView.getContext(), R.attr.pb_primary_default));
                break;
            case -1:
                textView.setTextColor(ThemeUtils.getColor(textView.getContext(), R.attr.pb_error_default));
                break;
            default:
                textView.setTextColor(ThemeUtils.getColor(textView.getContext(), R.attr.pb_text_secondary));
                break;
        }

    }


    /**
     * 转换%
     */
    public static String formatToPer(BigDecimal percent) {
        // Expects a fraction, because the % pattern multiplies by 100: 0.1234 gives "12.34%" and
        // 12.5 gives "1,250.00%"; English symbols keep "." and "," fixed.
        DecimalFormat df1 = new DecimalFormat("#,##0.00%", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        return df1.format(percent);
    }

    /**
     * 时间格式化
     */
    public static String formatDate(long time) {
        // Day/month and time with no year, using slashes, unlike the dashes in the withdraw
        // history rows.
        return TimeUtils.millis2String(time, "dd/MM HH:mm:ss");
    }


    /**
     * 格式化余额，千分位分组，至少保留2位小数
     */
    public static String formatBtcBalance(double balance) {
        // At least two and up to 100 fraction digits: 1234.5 gives "1,234.50" and 0.000123 gives
        // "0.000123", so small balances are not rounded away.
        NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
        nf.setGroupingUsed(true);
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(100);
        return nf.format(balance);
    }

    /**
     * Builds the BigDecimal from the float's exact binary value, which can carry many digits,
     * before formatValidPrice rounds it.
     */
    private static class PBCryptoValueFormat implements IValueFormatter {

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            Log.e("CryptoChart", "getFormattedValue: Y: " + entry.getY() + ", X: " + entry.getX());
            BigDecimal bigDecimal = new BigDecimal(value);
            return BigDecimalUtils.formatValidPrice(bigDecimal);
        }
    }

    /**
     * Predefined coin constants built from the code alone.
     */
    public static final CoinType BTC = CoinType.with("BTC");
    public static final CoinType ETH = CoinType.with("ETH");
    public static final CoinType BNB = CoinType.with("BNB");

    private static final int ChartsYPart = 8;
}
