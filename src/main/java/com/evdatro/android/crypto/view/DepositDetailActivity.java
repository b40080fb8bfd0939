/*
 * Shows the details of one crypto deposit order. The activity reads an order id from the launching
 * intent and asks a DepositPresenter to fetch it, passing itself as the callback view. The
 * presenter then drives showLoading and dismissLoading, and reports either success or failure. On
 * success, updateOrderInfo styles the header from the order status, fills the amount, order number
 * and time rows, and picks which address rows are visible from the creation type. onNewIntent runs
 * the same query, so a reused activity reloads for the new id.
 */
package com.evdatro.android.crypto.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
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
import com.evdatro.android.crypto.presenter.DepositPresenter;
import com.evdatro.android.crypto.view.utils.BigDecimalUtils;
import com.evdatro.android.crypto.view.utils.CryptoDateUtil;
import com.evdatro.android.crypto.view.utils.CryptoUtils;
import com.evdatro.android.crypto.view.widget.OrderDetailInfoView;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.crypto.deposit.DepositOrder;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.PaybyIconfontTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 充币订单详情
 */
public class DepositDetailActivity extends BaseActivity implements DepositPresenter.DepositOrderDetailView {


    private GBaseTitle title;
    private RelativeLayout layoutBg1;
    /**
     * 顶部状态区域
     */
    private FrameLayout layoutStatus;

    /**
     * The icon glyph and the Lottie animation share the status spot; each status branch in
     * updateOrderInfo makes one visible and hides the other.
     */
    private PaybyIconfontTextView ivCryptoStatus;
    private LottieAnimationView lottieAnimationView;
    private TextView tvCryptoStatus;
    private TextView tvCryptoReason;
    private LinearLayout layoutBg;
    private TextView tvCryptoDirection;
    private TextView tvCryptoCoin;

    /**
     * Detail rows. From, to and transaction hash are filled only for WALLET orders, and the method
     * row only for MANUAL ones.
     */
    private OrderDetailInfoView cryptoDepositAmount;
    private OrderDetailInfoView cryptoDepositFrom;
    private OrderDetailInfoView cryptoDepositTo;
    private OrderDetailInfoView cryptoDepositTxhash;
    private OrderDetailInfoView cryptoDepositMethod;
    private OrderDetailInfoView cryptoDepositOrderNo;
    private OrderDetailInfoView cryptoDepositTransactionTime;

    private GBaseTitle cryptoTitleDeposit;

    /**
     * Replaced with a new instance on every initIntent call, so each query gets its own presenter.
     */
    private DepositPresenter presenter;
    private String orderId;

    /**
     * Locale is fixed to English so the pattern's digits do not follow the device locale, while
     * the time zone is the device default. For example, createdTime 0 formats as 01-01-1970
     * 00:00:00 on a device set to UTC.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

    @Override
    protected int setResLayoutId() {
        // The layout must contain every id looked up in initView; a missing id leaves that field
        // null, and updateOrderInfo would then fail when it touches it.
        return R.layout.act_deposit_detail;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        title = findViewById(R.id.crypto_title_deposit);
        title.setTitle(StringResource.getStringByKey("crypto_title_order_result", R.string.crypto_title_order_result));

        layoutBg1 = findViewById(R.id.layout_bg_1);
        layoutStatus = findViewById(R.id.layout_status);
        ivCryptoStatus = findViewById(R.id.iv_crypto_status);
        lottieAnimationView = findViewById(R.id.lottieAnimationView);
        tvCryptoStatus = findViewById(R.id.tv_crypto_status);
        tvCryptoReason = findViewById(R.id.tv_crypto_reason);

        layoutBg = findViewById(R.id.layout_bg);
        tvCryptoDirection = findViewById(R.id.tv_crypto_direction);

        tvCryptoCoin = findViewById(R.id.tv_crypto_coin);

        cryptoDepositAmount = findViewById(R.id.crypto_deposit_amount);

        cryptoDepositFrom = findViewById(R.id.crypto_deposit_from);
        cryptoDepositTo = findViewById(R.id.crypto_deposit_to);
        cryptoDepositTxhash = findViewById(R.id.crypto_deposit_txhash);
        cryptoDepositMethod = findViewById(R.id.crypto_deposit_method);
        cryptoDepositOrderNo = findViewById(R.id.crypto_deposit_order_no);
        cryptoDepositTransactionTime = findViewById(R.id.crypto_deposit_transaction_time);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // First load. The same path runs from onNewIntent.
        initIntent(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() would still return the old intent here because setIntent is not called, so
        // the new intent is passed in directly.
        initIntent(intent);
    }

    private void initIntent(Intent intent) {
        presenter = new DepositPresenter();
        // If the "id" extra is absent, orderId is null and is passed on to the presenter as null.
        orderId = intent.getStringExtra("id");
        presenter.queryDepositOrderDetail(orderId, this);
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
    public void onQueryDepositOrderDetailSuccess(DepositOrder info) {
        // The whole order is logged as Gson JSON under the LIB_CRYPTO tag before the screen is
        // updated.
        Log.i("LIB_CRYPTO", "onQueryDepositOrderDetailSuccess: " + new Gson().toJson(info));
        updateOrderInfo(info);
    }

    private void updateOrderInfo(DepositOrder info) {
        // The raw status string is shown as the header text, without translation.
        tvCryptoStatus.setText(info.status);

        // Success accepts the SUCCESS constant's value or the literal "SUCCESS", ignoring case.
        // info.status is only ever the argument of equalsIgnoreCase, which returns false for null.
        // A status that matches none of the three branches leaves the header views as they were.
        if (OrderStatus.SUCCESS.status.equalsIgnoreCase(info.status) || "SUCCESS".equalsIgnoreCase(info.status)) {
            lottieAnimationView.setVisibility(View.GONE);
            ivCryptoStatus.setVisibility(View.VISIBLE);
            layoutBg.setBackground(ContextCompat.getDrawable(this, R.drawable.widget_state_succeed_bj));
            ivCryptoStatus.setText(getString(R.string.payby_iconf_state_success));
            tvCryptoReason.setVisibility(View.GONE);
            layoutBg1.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_primary_default));
        } else if (OrderStatus.PENDING.status.equalsIgnoreCase(info.status)) {
            // Pending shows the animation instead of the glyph. The waiting glyph text is still
            // set even though the icon is hidden.
            lottieAnimationView.setVisibility(View.VISIBLE);
            ivCryptoStatus.setVisibility(View.GONE);
            layoutBg.setBackground(ContextCompat.getDrawable(this, R.drawable.widget_state_pending_bj));
            ivCryptoStatus.setText(getString(R.string.payby_iconf_state_waiting));
            tvCryptoReason.setVisibility(View.GONE);
            layoutBg1.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_waring_default));
        } else if (OrderStatus.FAIL.status.equalsIgnoreCase(info.status) || "FAILURE".equalsIgnoreCase(info.status) || OrderStatus.REJECT.status.equalsIgnoreCase(info.status)) {
            lottieAnimationView.setVisibility(View.GONE);
            ivCryptoStatus.setVisibility(View.VISIBLE);
            layoutBg.setBackground(ContextCompat.getDrawable(this, R.drawable.widget_state_failed_bj));
            ivCryptoStatus.setText(getString(R.string.payby_iconf_state_failed));
            layoutBg1.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_error_default));

            // The reason is shown only when failDes is non-empty. Otherwise it is hidden, so a
            // reason from an earlier order does not linger after a reload through onNewIntent.
            if (!TextUtils.isEmpty(info.failDes)) {
                tvCryptoReason.setVisibility(View.VISIBLE);
                tvCryptoReason.setText(info.failDes);
            } else {
                tvCryptoReason.setVisibility(View.GONE);
            }
        }

        tvCryptoDirection.setText(StringResource.getStringByKey("crypto_text_deposit", R.string.crypto_text_deposit));
        // info.amount is dereferenced here and for the amount row, so the order must carry an
        // amount.
        tvCryptoCoin.setText(info.amount.currency);
        // The coin icon loads asynchronously; the currency text appears first and the icon is
        // attached after its end when loading completes.
        Glide.with(this).asDrawable().load(CryptoUtils.coinIcon(info.amount.currency)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                // setCompoundDrawablesRelative uses the drawable's own bounds, so the bounds are
                // set to a 16dp square converted to pixels before attaching.
                resource.setBounds(0, 0, MeasureUtil.dip2px(16.0F), MeasureUtil.dip2px(16.0F));
                tvCryptoCoin.setCompoundDrawablesRelative(null, null, resource, null);
                tvCryptoCoin.setCompoundDrawablePadding(MeasureUtil.dip2px(4.0F));
            }
        });

        // The amount is formatted by BigDecimalUtils.formatHint and then combined with the
        // currency by ArMoney. The last argument is false here and on the time row, and true on
        // the rows that are given copy listeners below.
        cryptoDepositAmount.updateInfo(new OrderDetailInfoView.ItemInfo(
                StringResource.getStringByKey("crypto_amount", R.string.crypto_amount),
                CryptoDateUtil.ArMoney(BigDecimalUtils.formatHint(info.amount.amount), info.amount.currency), false));

        cryptoDepositOrderNo.updateInfo(new OrderDetailInfoView.ItemInfo(
                StringResource.getStringByKey("crypto_order_detail_orderno", R.string.crypto_order_detail_orderno),
                info.id, true));

        // createdTime is treated as epoch milliseconds by Date; a value of 1000 is one second
        // after the epoch.
        cryptoDepositTransactionTime.updateInfo(new OrderDetailInfoView.ItemInfo(
                StringResource.getStringByKey("crypto_order_detail_transaction", R.string.crypto_order_detail_transaction),
                simpleDateFormat.format(new Date(info.createdTime)), false));

        //显示内容
        if ("MANUAL".equalsIgnoreCase(info.creationType)) {
            // A MANUAL order shows only the method row, displaying the creation type itself, and
            // hides all three address rows.
            cryptoDepositMethod.setVisibility(View.VISIBLE);
            cryptoDepositFrom.setVisibility(View.GONE);
            cryptoDepositTo.setVisibility(View.GONE);
            cryptoDepositTxhash.setVisibility(View.GONE);

            cryptoDepositMethod.updateInfo(new OrderDetailInfoView.ItemInfo(
                    StringResource.getStringByKey("crypto_deposit_method", R.string.crypto_deposit_method),
                    info.creationType, true));

        } else if ("WALLET".equalsIgnoreCase(info.creationType)) {
            //隐藏币种方式
            cryptoDepositMethod.setVisibility(View.GONE);

            if (TextUtils.isEmpty(info.payerAddress)) {
                cryptoDepositFrom.setVisibility(View.GONE);
            } else {
                cryptoDepositFrom.setVisibility(View.VISIBLE);

                cryptoDepositFrom.updateInfo(new OrderDetailInfoView.ItemInfo(
                        StringResource.getStringByKey("crypto_deposit_from", R.string.crypto_deposit_from),
                        info.payerAddress, true));
            }

            if (TextUtils.isEmpty(info.receiverAddress)) {
                cryptoDepositTo.setVisibility(View.GONE);
            } else {
                cryptoDepositTo.setVisibility(View.VISIBLE);

                cryptoDepositTo.updateInfo(new OrderDetailInfoView.ItemInfo(
                        StringResource.getStringByKey("crypto_deposit_to", R.string.crypto_deposit_to),
                        info.receiverAddress, true));
            }

            if (TextUtils.isEmpty(info.txid)) {
                cryptoDepositTxhash.setVisibility(View.GONE);
            } else {
                cryptoDepositTxhash.setVisibility(View.VISIBLE);

                cryptoDepositTxhash.updateInfo(new OrderDetailInfoView.ItemInfo(
                        StringResource.getStringByKey("crypto_deposit_txid", R.string.crypto_deposit_txid),
                        info.txid, true));
            }
        }

        // Copy listeners are attached to all five rows whatever their visibility. Each lambda
        // captures this order, reads its field at click time, and passes a label plus the
        // "crypto_order_history_copied" key to CopyText.
        cryptoDepositFrom.setOnCopyClickListener(v -> {
            CryptoDateUtil.getInstance().CopyText(DepositDetailActivity.this, "from", info.payerAddress, "crypto_order_history_copied");
        });

        cryptoDepositTo.setOnCopyClickListener(v -> {
            CryptoDateUtil.getInstance().CopyText(DepositDetailActivity.this, "to", info.receiverAddress, "crypto_order_history_copied");
        });

        cryptoDepositOrderNo.setOnCopyClickListener(v -> {
            CryptoDateUtil.getInstance().CopyText(DepositDetailActivity.this, "orderNo", info.id, "crypto_order_history_copied");
        });

        cryptoDepositTxhash.setOnCopyClickListener(v -> {
            CryptoDateUtil.getInstance().CopyText(DepositDetailActivity.this, "txId", info.txid, "crypto_order_history_copied");
        });

        cryptoDepositMethod.setOnCopyClickListener(v -> {
            CryptoDateUtil.getInstance().CopyText(DepositDetailActivity.this, "method", info.creationType, "crypto_order_history_copied");
        });
    }

    @Override
    public void onQueryDepositOrderDetailFail(HundunError error) {
        // On failure only a short toast with error.show() text appears; any previously shown order
        // stays on screen.
        Toast.makeText(mContext, error.show(), Toast.LENGTH_SHORT).show();
    }
}
