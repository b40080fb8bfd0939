/*
 * Shows the outcome of one crypto order, fetched by its id. start() passes the id as an intent
 * extra, and initView reads it and asks OrderDetailPresenter for the order. The presenter answers
 * through the OrderDetailView callbacks implemented here. On success the response replaces info
 * and isSuccess is set; updateOrderDetail then fills the labels, loads the coin icon and picks a
 * success, pending or failure look from the status string. The copy button reads the same info and
 * does nothing until a response has arrived; on failure only a toast is shown.
 */
package com.evdatro.android.crypto.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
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
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.util.NumberFormatUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CryptoOrderResultAct extends BaseActivity implements OrderDetailPresenter.OrderDetailView {
    /**
     * Intent extra key written by start() and read back in initView, so both sides must use this
     * same constant.
     */
    private static final String ID = "id";
    private GBaseTitle title;
    private PaybyIconfontTextView iv_crypto_status;
    private TextView tv_crypto_amount_value, tv_crypto_amount_key, tv_crypto_status, tv_crypto_coin, tv_crypto_reason, tv_crypto_total_value,
            tv_crypto_total_key, tv_crypto_price_value, tv_crypto_price_key,
            tv_crypto_order_value, tv_crypto_order_key, tv_crypto_transaction_value,
            tv_crypto_transaction_key, tv_crypto_direction;
    private PaybyIconfontTextView tv_copy;
    /**
     * Starts as an empty response so the field is never null before the query.
     * onQueryOrderDetailSuccess replaces it with the received object.
     */
    private SalesOrderResp info = new SalesOrderResp();
    /**
     * Formats as day-month-year with 24-hour time in the device's default time zone. The English
     * locale keeps the output independent of the device language.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
    private LinearLayout layout_bg;
    private LottieAnimationView lottieAnimationView;
    private RelativeLayout layout_bg_1;
    /**
     * Replaced in initView by the intent extra, which can be null. TextUtils.isEmpty treats null
     * and empty alike, so either value skips the query.
     */
    private String id_2 = "";
    private OrderDetailPresenter presenter;
    /**
     * Set once a detail response arrives, and used only to gate the copy action.
     */
    private boolean isSuccess = false;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, CryptoOrderResultAct.class);
        intent.putExtra(ID, id);
        context.startActivity(intent);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.layout_crypto_order_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Requests light status-bar styling only when the app is not in night mode.
        setAndroidNativeLightStatusBar(this, !ThemeUtils.isNightMode(this));
        title = findViewById(R.id.crypto_title_buy_sell);
        title.setTitle(StringResource.getStringByKey("crypto_title_order_result", R.string.crypto_title_order_result));
        iv_crypto_status = findViewById(R.id.iv_crypto_status);
        lottieAnimationView = findViewById(R.id.lottieAnimationView);
        tv_crypto_status = findViewById(R.id.tv_crypto_status);
        tv_crypto_reason = findViewById(R.id.tv_crypto_reason);
        tv_crypto_coin = findViewById(R.id.tv_crypto_coin);
        tv_crypto_total_key = findViewById(R.id.tv_crypto_total_key);
        tv_crypto_total_value = findViewById(R.id.tv_crypto_total_value);
        tv_crypto_price_key = findViewById(R.id.tv_crypto_price_key);
        tv_crypto_price_value = findViewById(R.id.tv_crypto_price_value);
        tv_crypto_amount_key = findViewById(R.id.tv_crypto_amount_key);
        tv_crypto_amount_value = findViewById(R.id.tv_crypto_amount_value);
        tv_crypto_order_key = findViewById(R.id.tv_crypto_order_key);
        tv_crypto_order_value = findViewById(R.id.tv_crypto_order_value);
        tv_crypto_transaction_key = findViewById(R.id.tv_crypto_transaction_key);
        tv_crypto_transaction_value = findViewById(R.id.tv_crypto_transaction_value);
        tv_crypto_direction = findViewById(R.id.tv_crypto_direction);
        layout_bg = findViewById(R.id.layout_bg_order);
        layout_bg_1 = findViewById(R.id.layout_bg_state);

        tv_copy = findViewById(R.id.tv_copy);
        // The copy click is wired immediately, but CopyOrderNo returns early until isSuccess is
        // true.
        tv_copy.setOnClickListener(v -> {
            CopyOrderNo();
        });

        tv_crypto_total_key.setText(StringResource.getStringByKey("crypto_order_detail_total", R.string.crypto_order_detail_total));
        tv_crypto_price_key.setText(StringResource.getStringByKey("crypto_order_detail_price", R.string.crypto_order_detail_price));
        tv_crypto_amount_key.setText(StringResource.getStringByKey("crypto_order_detail_amount", R.string.crypto_order_detail_amount));
        tv_crypto_order_key.setText(StringResource.getStringByKey("crypto_order_detail_orderno", R.string.crypto_order_detail_orderno));
        tv_crypto_transaction_key.setText(StringResource.getStringByKey("crypto_order_detail_transaction", R.string.crypto_order_detail_transaction));

        // The presenter is created every time, but the detail query is only issued when an id was
        // passed in. Without one, nothing is requested and the views stay as inflated.
        id_2 = getIntent().getStringExtra(ID);
        presenter = new OrderDetailPresenter(this);
        if (!TextUtils.isEmpty(id_2))
            presenter.queryOrderDetail(id_2);
    }

    /**
     * Copies info.getId() as plain text labelled "orderNo"; appending an empty string turns the id
     * into text whatever its type. A missing clipboard service raises AssertionError, so the
     * confirmation toast only follows a successful setPrimaryClip.
     */
    private void CopyOrderNo() {
        if (!isSuccess) return;
        ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("orderNo", info.getId() + "");
        if (cmb != null) {
            cmb.setPrimaryClip(mClipData);
        } else {
            throw new AssertionError();
        }
        Toast.makeText(mContext, StringResource.getStringByKey("crypto_order_history_copied", R.string.crypto_order_history_copied), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initData() {

    }


    @Override
    public void showLoading() {
        LoadingDialog.showLoading(this, "", true);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.finishLoading();
    }


    @Override
    public void onQueryOrderDetailSuccess(SalesOrderResp history) {
        // isSuccess is raised before rendering, so copying works even if updateOrderDetail throws
        // part-way through.
        isSuccess = true;
        // Logs the entire response, serialized as JSON, under the LIB_CRYPTO tag.
        Log.d("LIB_CRYPTO", "onQueryOrderDetailSuccess: " + new Gson().toJson(history));
        this.info = history;
        // Any exception while filling the views is caught and printed. Fields set before the
        // failure stay filled, and later ones keep their previous content.
        try {
            updateOrderDetail();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reveals both panels, then fills each field from info. getBaseAmount() and getQuoteAmount()
     * are read without null checks; only the price row is optional.
     */
    private void updateOrderDetail() {
        layout_bg_1.setVisibility(View.VISIBLE);
        layout_bg.setVisibility(View.VISIBLE);
        // The raw status string is displayed as is; the branch at the end only chooses colours and
        // icons.
        tv_crypto_status.setText(info.getStatus());
        tv_crypto_coin.setText(info.getBaseAmount().currency);
        tv_crypto_order_value.setText("" + this.info.getId());
        // getCreatedTime() is treated as epoch milliseconds when building the Date.
        tv_crypto_transaction_value.setText(simpleDateFormat.format(new Date(this.info.getCreatedTime())));
        tv_crypto_total_value.setText(CryptoDateUtil.ArMoney(NumberFormatUtil.fmtMicrometer(this.info.getQuoteAmount().amount.toString()), this.info.getQuoteAmount().currency));
        if (this.info.getQuotePrice() != null) {
            // The price row is filled only when a quote price exists. Its unit is quote currency
            // over base currency: with quote "AED" and base "BTC" the suffix is "AED/BTC".
            tv_crypto_price_value.setText(CryptoDateUtil.ArMoney(BigDecimalUtils.formatFinalPrice(this.info.getQuotePrice().toString()), this.info.getQuoteAmount().currency + "/" + this.info.getBaseAmount().currency));
        }
        tv_crypto_amount_value.setText(CryptoDateUtil.ArMoney(BigDecimalUtils.formatHint(this.info.getBaseAmount().amount), this.info.getBaseAmount().currency));
        // Direction text is set only for BUY and SELL; any other value leaves the label as
        // inflated.
        if (CryptoDirection.BUY.equals(info.getDirection())) {
            tv_crypto_direction.setText(StringResource.getStringByKey("crypto_order_history_buy", R.string.crypto_order_history_buy));
        } else if (CryptoDirection.SELL.equals(info.getDirection())) {
            tv_crypto_direction.setText(StringResource.getStringByKey("crypto_order_history_sell", R.string.crypto_order_history_sell));
        }

        // Loads the base currency's icon asynchronously and sizes it to a 16dp square. It is
        // placed on the end side of the coin label, with 4dp between text and icon.
        Glide.with(this).asDrawable().load(CryptoUtils.coinIcon(info.getBaseAmount().currency)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                resource.setBounds(0, 0, MeasureUtil.dip2px(16f), MeasureUtil.dip2px(16f));
                tv_crypto_coin.setCompoundDrawablesRelative(null, null, resource, null);
                tv_crypto_coin.setCompoundDrawablePadding(MeasureUtil.dip2px(4f));
            }
        });

        // Success matches either OrderStatus.SUCCESS.status or the literal "SUCCESS", ignoring
        // case. It shows the static success icon on the primary colour and hides the reason line.
        if (OrderStatus.SUCCESS.status.equalsIgnoreCase(info.getStatus()) || "SUCCESS".equalsIgnoreCase(info.getStatus())) {
            lottieAnimationView.setVisibility(View.GONE);
            iv_crypto_status.setVisibility(View.VISIBLE);
            layout_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.widget_state_succeed_bj));
            iv_crypto_status.setText(getString(R.string.payby_iconf_state_success));
            tv_crypto_reason.setVisibility(View.GONE);
            layout_bg_1.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_primary_default));
        } else if (OrderStatus.PENDING.status.equalsIgnoreCase(info.getStatus())) {
            lottieAnimationView.setVisibility(View.VISIBLE);
            iv_crypto_status.setVisibility(View.GONE);
            layout_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.widget_state_pending_bj));
            iv_crypto_status.setText(getString(R.string.payby_iconf_state_waiting));
            tv_crypto_reason.setVisibility(View.GONE);
            layout_bg_1.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_waring_default));
        } else if (OrderStatus.FAIL.status.equalsIgnoreCase(info.getStatus()) || "FAILURE".equalsIgnoreCase(info.getStatus())) {
            lottieAnimationView.setVisibility(View.GONE);
            iv_crypto_status.setVisibility(View.VISIBLE);
            layout_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.widget_state_failed_bj));
            iv_crypto_status.setText(getString(R.string.payby_iconf_state_failed));
            layout_bg_1.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_error_default));
            if (!TextUtils.isEmpty(info.getFailDes())) {
                tv_crypto_reason.setVisibility(View.VISIBLE);
                tv_crypto_reason.setText(info.getFailDes());
            } else {
                tv_crypto_reason.setVisibility(View.GONE);
            }
        } else {
            lottieAnimationView.setVisibility(View.VISIBLE);
            iv_crypto_status.setVisibility(View.GONE);
            layout_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.widget_state_pending_bj));
            iv_crypto_status.setText(getString(R.string.payby_iconf_state_waiting));
            tv_crypto_reason.setVisibility(View.GONE);
            layout_bg_1.setBackgroundColor(getResources().getColor(R.color.crypto_color_ffae17));

        }
    }

    @Override
    public void onQueryOrderDetailFail(HundunError error) {
        // Shows a long toast only when the error has displayable text. isSuccess stays false and
        // updateOrderDetail is not called, so copying remains disabled.
        if (!TextUtils.isEmpty(error.show())) {
            ToastUtils.showLong(error.show());
        }
    }

}
