/*
 * Compound RelativeLayout that inflates layout_crypto_loop and shows a quote's price, its allowed
 * amount range, a countdown and the remaining quota. The update methods return the view so calls
 * can be chained. init attaches the caller's refresh listener to the countdown text. setDirection
 * decides which quota title the question-mark tap sends to the wallet limit screen; any value
 * other than BUY, including none, gives the sell title.
 */
package com.evdatro.android.crypto.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.hundun.dto.DepositQueryLimitResp;
import com.evdatro.android.hundun.dto.crypto.CryptoDirection;
import com.evdatro.android.hundun.utils.GsonUtils;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.wallet.api.WalletApi;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.NumberUtils;
import com.ralrara.android.common.util.NumberFormatUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class CryptoLoopView extends RelativeLayout {
    private TextView tvPriceRange;
    private TextView tvAmountRange;
    private TextView tvLoop;
    private TextView tvPrice;
    private TextView tvAmount;
    private ViewGroup layout_available_amount;
    private ViewGroup layout_question_mark;
    private TextView tv_available_amount_key;
    private TextView tv_available_amount_value;
    /**
     * Stays null until setDirection is called; updateQueryLimit's click handler treats null like
     * SELL.
     */
    private CryptoDirection direction;

    public CryptoLoopView(Context context) {
        this(context, null);
    }

    public CryptoLoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CryptoLoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_crypto_loop, this);
        tvPriceRange = (TextView) this.findViewById(R.id.tv_price_range);
        tvAmountRange = (TextView) this.findViewById(R.id.tv_amount_range);
        tvLoop = (TextView) this.findViewById(R.id.tv_loop);
        tvPriceRange.setText(StringResource.getStringByKey("crypto_loop_price", R.string.crypto_loop_price));
        tvAmountRange.setText(StringResource.getStringByKey("crypto_loop_limit", R.string.crypto_loop_limit));
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        layout_available_amount = (ViewGroup) findViewById(R.id.layout_available_amount);
        layout_question_mark = (ViewGroup) findViewById(R.id.layout_question_mark);
        tv_available_amount_key = (TextView) findViewById(R.id.tv_available_amount_key);
        tv_available_amount_value = (TextView) findViewById(R.id.tv_available_amount_value);
        tv_available_amount_key.setText(StringResource.getStringByKey("crypto_available_quota", R.string.crypto_available_quota));
    }

    /**
     * Makes the quota row visible. With a null remainAmount it shows the localized "Unlimit" text;
     * otherwise it shows a leading space, the currency code and the amount kept to two decimals.
     */
    public void updateQueryLimit(final DepositQueryLimitResp resp) {
        layout_available_amount.setVisibility(View.VISIBLE);
        if (resp.remainAmount != null) {
            tv_available_amount_value.setText(String.format(" %s %s", resp.remainAmount.currency,
                    NumberFormatUtil.keepTwoDecimals(resp.remainAmount.amount.doubleValue(), true)));
        } else {

            tv_available_amount_value.setText(StringResource.getStringByKey("wallet_limit_unlimit", "Unlimit"));
        }
        layout_question_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole response and a direction-specific title are serialized to JSON for the
                // wallet limit screen; the response is captured when this method runs, so a later
                // call replaces the listener with fresh data.
                Map<String, Object> map = new HashMap<>();
                map.put("CASH_LIMIT_KEY", resp);
                if (direction == CryptoDirection.BUY) {
                    map.put("CASH_LIMIT_TITLE_KEY", StringResource.getStringByKey("crypto_amount_limit_buy_title", "Available Purchase Quota"));
                } else {
                    map.put("CASH_LIMIT_TITLE_KEY", StringResource.getStringByKey("crypto_amount_limit_sell_title", "Available Sell Quota"));
                }
                // The cast needs this view to be hosted directly in an Activity context.
                ApiUtils.getApi(WalletApi.class).walletLimit((Activity) getContext(), GsonUtils.toJson(map));
            }
        });
    }

    /**
     * Tapping the countdown text acts as the refresh trigger supplied by the caller.
     */
    public void init(OnClickListener onClickRefreshListener) {
        tvLoop.setOnClickListener(onClickRefreshListener);
    }

    public void setDirection(CryptoDirection direction) {
        this.direction = direction;
    }

    public CryptoLoopView updatePrice(String currency, BigDecimal bigDecimal) {
        // Gives "currency amount", for example "USD" plus the formatted value, separated by one
        // space.
        String format = String.format("%s %s", currency, formatGroup(bigDecimal));
        tvPrice.setText(format);
        return this;
    }

    private String formatGroup(BigDecimal bigDecimal) {
        DecimalFormat nf = NumberUtils.getSafeDecimalFormat();
        nf.setGroupingUsed(true);
        // Setting the maximum to 100 keeps every fraction digit of a typical price instead of
        // rounding at a smaller default cap; grouping separators are switched on.
        nf.setMaximumFractionDigits(100);
        return nf.format(bigDecimal);
    }

    public CryptoLoopView updateLimit(String currency, BigDecimal min, BigDecimal max, int amountFractionDigits) {
        // Both bounds go through doubleValue and are formatted to amountFractionDigits, joined by
        // a hyphen with no spaces, as in "currency min-max".
        String format = String.format("%s %s%s%s", currency,
                NumberUtils.format(min.doubleValue(), amountFractionDigits), "-",
                NumberUtils.format(max.doubleValue(), amountFractionDigits));
        tvAmount.setText(format);
        return this;
    }


    public CryptoLoopView updateCountDown(int seconds) {
        // For example, 30 becomes "30 s"; the caller supplies each tick, so this view keeps no
        // timer of its own.
        tvLoop.setText(String.format("%s s", seconds));
        return this;
    }
}
