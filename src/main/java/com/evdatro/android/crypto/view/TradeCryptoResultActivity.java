/*
 * Shows the result of one crypto buy or sell order. start() opens the screen with an order id,
 * initView binds the views and buttons, and initData asks OrderDetailPresenter for the order,
 * which answers through onQueryOrderDetailSuccess. updateOrderDetail then fills in the amounts,
 * the coin icon and a look that depends on the status. A pending status starts a one-minute timer
 * that asks for the order again every three seconds, and each answer runs updateOrderDetail again,
 * until a success or failure answer cancels the timer or it runs out and shows the manual refresh
 * button. The fields info and countDownTimer carry the latest order and the polling state between
 * these callbacks.
 */
package com.evdatro.android.crypto.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.crypto.domain.value.history.OrderStatus;
import com.evdatro.android.crypto.presenter.OrderDetailPresenter;
import com.evdatro.android.crypto.view.utils.BigDecimalUtils;
import com.evdatro.android.crypto.view.utils.CryptoDateUtil;
import com.evdatro.android.crypto.view.utils.CryptoUtils;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.crypto.CryptoDirection;
import com.evdatro.android.hundun.dto.crypto.SalesOrderResp;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.ralrara.android.common.util.NumberFormatUtil;

/**
 * The page of transaction result
 */
public class TradeCryptoResultActivity extends BaseActivity implements OrderDetailPresenter.OrderDetailView {
    private LinearLayout layout_bg;
    private TextView tv_crypto_coin;
    private TextView tv_crypto_total_key;
    private TextView tv_crypto_total_value;
    private TextView tv_crypto_price_key;
    private TextView tv_crypto_price_value;
    private TextView tv_crypto_amount_key;
    private TextView tv_crypto_amount_value;
    private TextView tv_crypto_status;
    private TextView tv_crypto_reason;
    private RelativeLayout layout_bg_1;
    private TextView tv_result_finish;
    private TextView tv_result_refresh;
    /**
     * Read from the "id" extra; stays null when there is no intent. Polling skips an empty id, but
     * initData and the refresh button pass it on as it is.
     */
    private String orderId;
    /**
     * Latest order from the presenter; null until the first answer arrives. The finish button
     * treats null as a failed order.
     */
    private SalesOrderResp info;
    /**
     * Created at most once by setCountDownTimer, so repeated pending answers never stack timers. A
     * success or failure answer cancels it without nulling it, so a later pending answer does not
     * start it again.
     */
    private CountDownTimer countDownTimer;
    private PaybyIconfontTextView iv_crypto_status;
    private LottieAnimationView lottieAnimationView;
    private OrderDetailPresenter presenter;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets ctx be a context that is not an Activity.
     */
    public static void start(Context ctx, String id) {
        Intent intent = new Intent(ctx, TradeCryptoResultActivity.class);
        intent.putExtra("id", id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_trade_crypto_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Dark status bar icons in day mode, light ones in night mode.
        setAndroidNativeLightStatusBar(this, !ThemeUtils.isNightMode(this));
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("id");
        }

        presenter = new OrderDetailPresenter(this);
        layout_bg_1 = findViewById(R.id.layout_bg_state);
        iv_crypto_status = findViewById(R.id.iv_crypto_status);
        lottieAnimationView = findViewById(R.id.lottieAnimationView);
        tv_crypto_status = findViewById(R.id.tv_crypto_status);
        tv_crypto_reason = findViewById(R.id.tv_crypto_reason);
        layout_bg = findViewById(R.id.layout_bg_order);
        tv_crypto_coin = findViewById(R.id.tv_crypto_coin);
        tv_crypto_total_key = findViewById(R.id.tv_crypto_total_key);
        tv_crypto_total_value = findViewById(R.id.tv_crypto_total_value);
        tv_crypto_price_key = findViewById(R.id.tv_crypto_price_key);
        tv_crypto_price_value = findViewById(R.id.tv_crypto_price_value);
        tv_crypto_amount_key = findViewById(R.id.tv_crypto_amount_key);
        tv_crypto_amount_value = findViewById(R.id.tv_crypto_amount_value);
        tv_result_finish = findViewById(R.id.tv_result_finish);
        tv_result_refresh = findViewById(R.id.tv_result_refresh);

        // A missing or failed order just closes this screen. Any other status also closes
        // TradeCryptoActivity and opens the wallet. Status is compared case-insensitively against
        // both OrderStatus.FAIL.status and "FAILURE", with the constant as receiver, so a null
        // status counts as not failed.
        tv_result_finish.setOnClickListener(v -> {
            if (info == null || OrderStatus.FAIL.status.equalsIgnoreCase(info.getStatus()) || "FAILURE".equalsIgnoreCase(info.getStatus())) {
                finish();
            } else {
                //not failed
                ActivityUtils.finishActivity(TradeCryptoActivity.class);
                startActivity(new Intent(mContext, CryptoWalletActivity.class));
                finish();
            }
        });
        tv_result_refresh.setOnClickListener(v -> {
            // Drops rapid repeat taps so one tap sends one query.
            if (CheckClickUtil.isFastClick()) {
                return;
            }
            presenter.queryOrderDetail(orderId);
        });

        // Hidden until the polling timer runs out without the order settling.
        tv_result_refresh.setVisibility(View.GONE);

        // Each label uses the dynamic string for its key, with the bundled resource as fallback.
        tv_crypto_total_key.setText(StringResource.getStringByKey("crypto_order_detail_total", R.string.crypto_order_detail_total));
        tv_crypto_price_key.setText(StringResource.getStringByKey("crypto_order_detail_price", R.string.crypto_order_detail_price));
        tv_crypto_amount_key.setText(StringResource.getStringByKey("crypto_order_detail_amount", R.string.crypto_order_detail_amount));
    }

    @Override
    protected void initData() {
        presenter.queryOrderDetail(orderId);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onQueryOrderDetailSuccess(SalesOrderResp history) {
        // Stored even when null, so the finish button then behaves as for a failed order.
        this.info = history;
        if (history != null) {
            updateOrderDetail();
        }
    }

    private void updateOrderDetail() {

        // The raw status string is shown as the status text.
        tv_crypto_status.setText(info.getStatus());
        // No direction shows only the base currency; a direction that is neither BUY nor SELL
        // leaves the coin text as it was.
        if (info.getDirection() != null) {
            if (CryptoDirection.BUY.equals(info.getDirection())) {
                tv_crypto_coin.setText(String.format("%s %s", StringResource.getStringByKey("crypto_order_history_buy", R.string.crypto_order_history_buy), info.getBaseAmount().currency));
            } else if (CryptoDirection.SELL.equals(info.getDirection())) {
                tv_crypto_coin.setText(String.format("%s %s", StringResource.getStringByKey("crypto_order_history_sell", R.string.crypto_order_history_sell), info.getBaseAmount().currency));
            }
        } else {
            tv_crypto_coin.setText(info.getBaseAmount().currency);
        }

        tv_crypto_total_value.setText(CryptoDateUtil.ArMoney(NumberFormatUtil.fmtMicrometer(info.getQuoteAmount().amount.toString()), info.getQuoteAmount().currency));
        if (info.getQuotePrice() != null) {
            // Only drawn when a quote price exists; the unit is quote over base, e.g. quote AED
            // and base BTC give "AED/BTC".
            tv_crypto_price_value.setText(CryptoDateUtil.ArMoney(BigDecimalUtils.formatFinalPrice(info.getQuotePrice().toString()), info.getQuoteAmount().currency + "/" + info.getBaseAmount().currency));
        }
        tv_crypto_amount_value.setText(CryptoDateUtil.ArMoney(BigDecimalUtils.formatHint(info.getBaseAmount().amount), info.getBaseAmount().currency));
        // Glide.with(this) ties the load to this activity; the icon is sized 16dp square and
        // placed at the end side of the coin text with 4dp padding.
        Glide.with(this).asDrawable().load(CryptoUtils.coinIcon(info.getBaseAmount().currency)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                resource.setBounds(0, 0, MeasureUtil.dip2px(16.0F), MeasureUtil.dip2px(16.0F));
                tv_crypto_coin.setCompoundDrawablesRelative(null, null, resource, null);
                tv_crypto_coin.setCompoundDrawablePadding(MeasureUtil.dip2px(4.0F));
            }
        });

        // Success matches OrderStatus.SUCCESS.status or "SUCCESS", pending only
        // OrderStatus.PENDING.status, failure OrderStatus.FAIL.status or "FAILURE". Any other
        // string only logs, keeping the previous look.
        if (OrderStatus.SUCCESS.status.equalsIgnoreCase(info.getStatus()) || "SUCCESS".equalsIgnoreCase(info.getStatus())) {
            lottieAnimationView.setVisibility(View.GONE);
            iv_crypto_status.setVisibility(View.VISIBLE);
            layout_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.widget_state_succeed_bj));
            iv_crypto_status.setText(getString(R.string.payby_iconf_state_success));
            tv_crypto_reason.setVisibility(View.GONE);
            layout_bg_1.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_primary_default));
            // The order has settled, so polling stops and manual refresh stays hidden.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            tv_result_refresh.setVisibility(View.GONE);
        } else if (OrderStatus.PENDING.status.equalsIgnoreCase(info.getStatus())) {
            lottieAnimationView.setVisibility(View.VISIBLE);
            iv_crypto_status.setVisibility(View.GONE);
            layout_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.widget_state_pending_bj));
            // The icon text is set even while hidden; the Lottie animation stands in for it during
            // pending.
            iv_crypto_status.setText(getString(R.string.payby_iconf_state_waiting));
            tv_crypto_reason.setVisibility(View.VISIBLE);
            layout_bg_1.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_waring_default));
            // Called on every pending answer, but only the first call creates a timer.
            setCountDownTimer();
        } else if (OrderStatus.FAIL.status.equalsIgnoreCase(info.getStatus()) || "FAILURE".equalsIgnoreCase(info.getStatus())) {
            lottieAnimationView.setVisibility(View.GONE);
            iv_crypto_status.setVisibility(View.VISIBLE);
            layout_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.widget_state_failed_bj));
            iv_crypto_status.setText(getString(R.string.payby_iconf_state_failed));
            layout_bg_1.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_error_default));
            // A reason line appears only when the server sent a non-empty failure description.
            if (!TextUtils.isEmpty(this.info.getFailDes())) {
                tv_crypto_reason.setVisibility(View.VISIBLE);
                tv_crypto_reason.setText(this.info.getFailDes());
            } else {
                tv_crypto_reason.setVisibility(View.GONE);
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } else {
            Log.d("LIB_CRYPTO", "Result not match");
        }

    }

    private void setCountDownTimer() {
        if (countDownTimer == null) {
            // poll the order every 3 seconds for up to one minute
            countDownTimer = new CountDownTimer(60 * 1000, 3 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Without an id there is nothing to query, so the tick does nothing.
                    if (!TextUtils.isEmpty(orderId))
                        presenter.queryOrderDetail(orderId);
                }

                @Override
                public void onFinish() {
                    // After a minute still pending, the user can query by hand.
                    tv_result_refresh.setVisibility(View.VISIBLE);
                }
            };
            countDownTimer.start();
        }
    }

    @Override
    public void onQueryOrderDetailFail(HundunError error) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling and nulling stops ticks from querying the presenter after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
