/*
 * Shows the result of one crypto withdrawal order, fetched by the order id passed in the "id"
 * intent extra. initView asks WithdrawDetailPresenter for the detail, and the presenter answers
 * through this activity's loading, success and failure callbacks. On success the detail is kept in
 * info, isSuccess is set, and updateOrderDetail fills the amount, fee, address, hash, order number
 * and time rows and picks the status icon and colours. The copy handlers on those rows read the
 * stored info and do nothing until a detail has arrived. A failed query only shows a toast.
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
import com.evdatro.android.crypto.presenter.WithdrawDetailPresenter;
import com.evdatro.android.crypto.view.utils.BigDecimalUtils;
import com.evdatro.android.crypto.view.utils.CryptoDateUtil;
import com.evdatro.android.crypto.view.utils.CryptoUtils;
import com.evdatro.android.crypto.view.widget.OrderDetailInfoView;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.crypto.withdraw.CryptoWithdrawDetailInfo;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.PaybyIconfontTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CryptoWithdrawResultAct extends BaseActivity implements WithdrawDetailPresenter.WithdrawDetailView {
    private GBaseTitle title_order_result;
    private TextView tv_crypto_status, tv_crypto_reason, tv_crypto_coin, tv_crypto_direction;
    private LinearLayout layout_bg;
    private RelativeLayout layout_bg_1;
    private PaybyIconfontTextView iv_crypto_status;
    /**
     * Replaced by the presenter's result in onQueryWithdrawDetailSuccess; updateOrderDetail and
     * the copy listeners read this field rather than the callback parameter.
     */
    private CryptoWithdrawDetailInfo info = new CryptoWithdrawDetailInfo();
    private OrderDetailInfoView mDetailAmount, mDetailFee, mDetailReceiveAmount, mDetailAddress;
    private TextView mWithdrawSuccessTip;
    private OrderDetailInfoView mDetailTxHash, mDetailOrderNo, mDetailTransactionTime;
    private WithdrawDetailPresenter presenter;
    private LottieAnimationView lottieAnimationView;
    /**
     * Formats createdTime, passed to new Date as epoch milliseconds, as day-month-year with
     * 24-hour time, using English locale digits and symbols.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
    private String orderId = "";
    /**
     * Becomes true only once a detail has been received; CopyText refuses to copy before that.
     */
    private boolean isSuccess = false;

    @Override
    protected int setResLayoutId() {
        return R.layout.layout_crypto_order_withdraw_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title_order_result = findViewById(R.id.title_order_result);
        iv_crypto_status = findViewById(R.id.iv_crypto_status);
        lottieAnimationView = findViewById(R.id.lottieAnimationView);
        tv_crypto_status = findViewById(R.id.tv_crypto_status);
        tv_crypto_reason = findViewById(R.id.tv_crypto_reason);
        tv_crypto_coin = findViewById(R.id.tv_crypto_coin);
        mDetailAmount = findViewById(R.id.crypto_withdraw_amount);
        mDetailFee = findViewById(R.id.crypto_withdraw_fee);
        mDetailReceiveAmount = findViewById(R.id.crypto_withdraw_receive_amount);
        mWithdrawSuccessTip = findViewById(R.id.crypto_withdraw_tip);
        mDetailAddress = findViewById(R.id.crypto_withdraw_address);
        mDetailTxHash = findViewById(R.id.crypto_withdraw_txhash);
        mDetailOrderNo = findViewById(R.id.crypto_withdraw_order_no);
        mDetailTransactionTime = findViewById(R.id.crypto_withdraw_transaction_time);
        tv_crypto_direction = findViewById(R.id.tv_crypto_direction);
        layout_bg = findViewById(R.id.layout_bg);
        layout_bg_1 = findViewById(R.id.layout_bg_1);
        title_order_result.setTitle(StringResource.getStringByKey("crypto_title_order_result", R.string.crypto_title_order_result));
        // When the extra is missing or empty no query is sent, so updateOrderDetail never runs and
        // no row gets its text.
        orderId = getIntent().getStringExtra("id");
        presenter = new WithdrawDetailPresenter(this);
        if (!TextUtils.isEmpty(orderId)) {
            presenter.queryOrderDetail(orderId);
        }
    }

    /**
     * The extra key "id" must match the key initView reads.
     */
    public static void start(Context context, String id) {
        Intent starter = new Intent(context, CryptoWithdrawResultAct.class);
        starter.putExtra("id", id);
        context.startActivity(starter);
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
    public void onQueryWithdrawDetailSuccess(CryptoWithdrawDetailInfo i) {
        // Set before the screen is filled, so copying still works for rows already filled even if
        // updateOrderDetail throws partway through.
        isSuccess = true;
        Log.d("LIB_CRYPTO", "onQueryWithdrawDetailSuccess: " + new Gson().toJson(i));
        this.info = i;
        // Any exception while filling, for example from a null nested amount in the detail, is
        // printed and swallowed, leaving the screen partly filled.
        try {
            updateOrderDetail();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateOrderDetail() {
        layout_bg_1.setVisibility(View.VISIBLE);
        layout_bg.setVisibility(View.VISIBLE);
        tv_crypto_status.setText(info.status);
        tv_crypto_coin.setText(info.expectedReceivedAmount.currency);
        // Expected receive amount and fee are formatted with formatHint and then ArMoney with
        // their currency; the amount string is compared with the actual one further down.
        String expectedReceiveAmount = CryptoDateUtil.ArMoney(BigDecimalUtils.formatHint(info.expectedReceivedAmount.amount), info.expectedReceivedAmount.currency);
        String expectedReceiveFee = CryptoDateUtil.ArMoney(BigDecimalUtils.formatHint(info.expectedWithdrawFee.amount), info.expectedWithdrawFee.currency);
        String actedReceiveAmount = "";
        String actedReceiveFee = "";

        //如果有交易成功之后才返回对应的字段
        if (info.actualReceivedAmount != null) {
            actedReceiveAmount = CryptoDateUtil.ArMoney(BigDecimalUtils.formatHint(info.actualReceivedAmount.amount), info.actualReceivedAmount.currency);
            // The actual fee is read only under the same check, so both actual strings stay empty
            // when no actual received amount came back.
            actedReceiveFee = CryptoDateUtil.ArMoney(BigDecimalUtils.formatHint(info.actualWithdrawFee.amount), info.actualWithdrawFee.currency);
        }
        // The third ItemInfo argument is true only for the rows that also get a copy listener:
        // order number, address and tx hash.
        mDetailOrderNo.updateInfo(new OrderDetailInfoView.ItemInfo(
                StringResource.getStringByKey("crypto_order_detail_orderno", R.string.crypto_order_detail_orderno),
                info.id,
                true
        ));
        mDetailOrderNo.setOnCopyClickListener(v -> {
            CopyText("orderNo", info.id);
        });
        mDetailTransactionTime.updateInfo(new OrderDetailInfoView.ItemInfo(
                StringResource.getStringByKey("crypto_order_detail_transaction", R.string.crypto_order_detail_transaction),
                simpleDateFormat.format(new Date(info.createdTime)),
                false
        ));
        mDetailAddress.updateInfo(new OrderDetailInfoView.ItemInfo(
                StringResource.getStringByKey("crypto_result_withdraw_address", R.string.crypto_result_withdraw_address),
                info.address,
                true
        ));

        mDetailAddress.setOnCopyClickListener(v -> {
            CopyText("address", info.address);
        });
        // With no txid the hash row is hidden; its copy listener is still attached, but CopyText
        // drops empty text.
        if (!TextUtils.isEmpty(info.txid)) {
            mDetailTxHash.updateInfo(new OrderDetailInfoView.ItemInfo(
                    StringResource.getStringByKey("crypto_order_history_withdraw_txhash", R.string.crypto_order_history_withdraw_txhash),
                    info.txid,
                    true
            ));
            mDetailTxHash.setVisibility(View.VISIBLE);
        } else {
            mDetailTxHash.setVisibility(View.GONE);
        }
        mDetailTxHash.setOnCopyClickListener(v -> {
            CopyText("txId", info.txid);
        });

        String amount = CryptoDateUtil.ArMoney(BigDecimalUtils.formatHint(info.amount.amount), info.amount.currency);
        mDetailAmount.updateInfo(new OrderDetailInfoView.ItemInfo(
                StringResource.getStringByKey("crypto_result_withdraw_amount", R.string.crypto_result_withdraw_amount),
                amount,
                false
        ));

        mDetailReceiveAmount.updateInfo(new OrderDetailInfoView.ItemInfo(
                StringResource.getStringByKey("crypto_result_withdraw_receive", R.string.crypto_result_withdraw_receive),
                expectedReceiveAmount,
                false
        ));

        mDetailFee.updateInfo(new OrderDetailInfoView.ItemInfo(
                StringResource.getStringByKey("crypto_result_withdraw_fee", R.string.crypto_result_withdraw_fee),
                expectedReceiveFee,
                false
        ));

        // The tip shows only when an actual amount exists and its formatted text differs, ignoring
        // case, from the expected one; with no actual amount the expected string is compared with
        // itself. Example: expected "10 X" and actual "9.5 X" give true, and the tip reads feeTip,
        // actual fee, amountTip, actual amount.
        boolean show = !expectedReceiveAmount.equalsIgnoreCase(TextUtils.isEmpty(actedReceiveAmount) ? expectedReceiveAmount : actedReceiveAmount);
        if (show) {
            mWithdrawSuccessTip.setVisibility(View.VISIBLE);
            String feeTip = StringResource.getStringByKey("crypto_withdraw_tip_fee", R.string.crypto_withdraw_tip_fee);
            String amountTip = StringResource.getStringByKey("crypto_withdraw_tip_amount", R.string.crypto_withdraw_tip_amount);
            mWithdrawSuccessTip.setText(feeTip +
                    actedReceiveFee +
                    amountTip +
                    actedReceiveAmount);
        } else {
            mWithdrawSuccessTip.setVisibility(View.GONE);
        }
        tv_crypto_direction.setText(StringResource.getStringByKey("crypto_order_history_withdraw", R.string.crypto_order_history_withdraw));
        // The coin icon loads asynchronously; when ready it gets 16dp bounds, which
        // setCompoundDrawablesRelative needs, and is placed at the end of the coin text with 4dp
        // padding.
        Glide.with(this).asDrawable().load(CryptoUtils.coinIcon(info.amount.currency)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                resource.setBounds(0, 0, MeasureUtil.dip2px(16), MeasureUtil.dip2px(16));
                tv_crypto_coin.setCompoundDrawablesRelative(null, null, resource, null);
                tv_crypto_coin.setCompoundDrawablePadding(MeasureUtil.dip2px(4));
            }
        });
        // Status is matched ignoring case: success by the enum value or "SUCCESS", pending by its
        // enum value, failure by FAIL, "FAILURE" or REJECT; any other status falls through to the
        // pending look.
        if (OrderStatus.SUCCESS.status.equalsIgnoreCase(info.status)
                || "SUCCESS".equalsIgnoreCase(info.status)) {
            lottieAnimationView.setVisibility(View.GONE);
            iv_crypto_status.setVisibility(View.VISIBLE);
            layout_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.widget_state_succeed_bj));
            iv_crypto_status.setText(getString(R.string.payby_iconf_state_success));
            tv_crypto_reason.setVisibility(View.GONE);
            layout_bg_1.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_primary_default));
        } else if (OrderStatus.PENDING.status.equalsIgnoreCase(info.status)) {
            lottieAnimationView.setVisibility(View.VISIBLE);
            iv_crypto_status.setVisibility(View.GONE);
            layout_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.widget_state_pending_bj));
            iv_crypto_status.setText(getString(R.string.payby_iconf_state_waiting));
            tv_crypto_reason.setVisibility(View.GONE);
            layout_bg_1.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_waring_default));
        } else if (OrderStatus.FAIL.status.equalsIgnoreCase(info.status)
                || "FAILURE".equalsIgnoreCase(info.status)
                || OrderStatus.REJECT.status.equalsIgnoreCase(info.status)) {
            lottieAnimationView.setVisibility(View.GONE);
            iv_crypto_status.setVisibility(View.VISIBLE);
            layout_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.widget_state_failed_bj));
            iv_crypto_status.setText(getString(R.string.payby_iconf_state_failed));
            layout_bg_1.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_error_default));
            // The failure reason line is shown only when failDes has text.
            if (!TextUtils.isEmpty(info.failDes)) {
                tv_crypto_reason.setVisibility(View.VISIBLE);
                tv_crypto_reason.setText(info.failDes);
            } else {
                tv_crypto_reason.setVisibility(View.GONE);
            }
        } else {
            lottieAnimationView.setVisibility(View.VISIBLE);
            iv_crypto_status.setVisibility(View.GONE);
            layout_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.widget_state_pending_bj));
            iv_crypto_status.setText(getString(R.string.payby_iconf_state_waiting));
            tv_crypto_reason.setVisibility(View.GONE);
            // Unlike the pending branch, this fallback takes its colour from a fixed colour
            // resource rather than a theme attribute.
            layout_bg_1.setBackgroundColor(getResources().getColor(R.color.crypto_color_ffae17));
        }
    }

    @Override
    public void onQueryWithdrawDetailFail(HundunError e) {
        // Shows whatever text the error's show() returns; the screen keeps its inflated state.
        Toast.makeText(mContext, e.show(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Copies only after a detail has loaded and only when both label and text are non-empty; the
     * text goes to the clipboard as a plain-text clip labelled with key, then a "copied" toast
     * confirms it. A null clipboard service raises AssertionError.
     */
    private void CopyText(String key, String info) {
        if (!isSuccess) return;
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(info)) return;
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(key, info);
        if (clipboardManager == null) {
            throw new AssertionError();
        }
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(mContext, StringResource.getStringByKey("crypto_order_history_copied", R.string.crypto_order_history_copied), Toast.LENGTH_SHORT).show();
    }
}
