/*
 * Shows the outcome of one crypto transfer. It is started with a transfer id and a history flag,
 * asks a TransferPresenter for the order, and fills the status, amount, counterparty, order
 * number, time and coin views from the returned TransferOrderInfo. The history flag is read in
 * initData and used again in updateDetailInfo: it decides which rows and buttons appear, and
 * whether the amount carries a sign. The presenter reports back through showLoading,
 * dismissLoading, onQueryDetailSuccess and onQueryDetailFail. Two fields carry state to the click
 * handlers: isSuccess gates copying, and orderInfo, stored only for successful orders, feeds the
 * share button.
 */
package com.evdatro.android.crypto.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.crypto.domain.value.TransferDirection;
import com.evdatro.android.crypto.domain.value.history.OrderStatus;
import com.evdatro.android.crypto.presenter.TransferPresenter;
import com.evdatro.android.crypto.view.countly.CryptoBuryingPoint;
import com.evdatro.android.crypto.view.utils.BigDecimalUtils;
import com.evdatro.android.crypto.view.utils.CryptoDateUtil;
import com.evdatro.android.crypto.view.utils.CryptoUtils;
import com.evdatro.android.crypto.view.widget.OrderDetailInfoView;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.HostApp;
import com.evdatro.android.hundun.dto.crypto.transfer.TransferOrderInfo;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.PaybyIconfontTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CryptoTransferDetailActivity extends BaseActivity implements TransferPresenter.CryptoTransferDetailView {
    private LinearLayout layoutBg, layout_parent;
    private RelativeLayout layoutBg1;
    private GBaseTitle cryptoTitleDeposit;
    private FrameLayout layoutStatus;
    private TextView tvCryptoStatus, tvCryptoReason, tvConfirm, tvShare;
    private PaybyIconfontTextView ivCryptoStatus;
    private LottieAnimationView lottieAnimationView;

    private TextView tvCryptoDirection, tvCryptoCoin;
    private OrderDetailInfoView cryptoTransferAmount, cryptoTransferTo, cryptoTransferOrderNo, cryptoTransferTime;
    /**
     * Locale.ENGLISH keeps the day-month-year, 24-hour pattern in Latin digits whatever the device
     * locale is.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
    /**
     * Filled from the "id" extra in initData; when it is empty no query is made.
     */
    private String transferId = "";
    private boolean fromHistory = false;
    /**
     * Set to true as soon as any detail arrives, whatever its status; CopyText ignores clicks
     * until then.
     */
    private boolean isSuccess;
    /**
     * Assigned only in the success branch of updateDetailInfo, so the share button does nothing
     * for pending, failed or unknown orders.
     */
    private TransferOrderInfo orderInfo;
    /**
     * Created only in initData, and only when an id is present.
     */
    private TransferPresenter presenter;

    /**
     * The extra keys "id" and "fromHistory" must match the keys that initData reads back.
     */
    public static void start(Context context, String id, boolean fromHistory) {
        Intent intent = new Intent(context, CryptoTransferDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("fromHistory", fromHistory);
        context.startActivity(intent);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.layout_act_crtpto_transfer_detail_new;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        cryptoTitleDeposit = findViewById(R.id.crypto_title_deposit);
        cryptoTitleDeposit.setTitle(StringResource.getStringByKey("crypto_title_order_result", R.string.crypto_title_order_result));
        layoutBg1 = findViewById(R.id.layout_bg_state);
        layout_parent = findViewById(R.id.layout_parent);
        layoutStatus = findViewById(R.id.layout_status);
        ivCryptoStatus = findViewById(R.id.iv_crypto_status);
        lottieAnimationView = findViewById(R.id.lottieAnimationView);
        tvCryptoStatus = findViewById(R.id.tv_crypto_status);
        tvCryptoReason = findViewById(R.id.tv_crypto_reason);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvShare = findViewById(R.id.tv_share);
        layoutBg = findViewById(R.id.layout_bg_order);
        tvCryptoDirection = findViewById(R.id.tv_crypto_direction);
        tvCryptoCoin = findViewById(R.id.tv_crypto_coin);
        cryptoTransferTo = findViewById(R.id.crypto_transfer_to_detail);
        cryptoTransferAmount = findViewById(R.id.crypto_transfer_amount_detail);
        cryptoTransferOrderNo = findViewById(R.id.crypto_transfer_order_no);
        cryptoTransferTime = findViewById(R.id.crypto_transfer_transaction_time);
        tvConfirm.setText(StringResource.getStringByKey("crypto_result_finish", R.string.crypto_result_finish));
        tvShare.setText(StringResource.getStringByKey("crypto_transfer_share", R.string.crypto_transfer_share));
        // Logs the click before closing the screen.
        tvConfirm.setOnClickListener(v -> {
            CryptoBuryingPoint.commonClickEvent("Crypto_Transfer_completed", "finish");
            finish();
        });
        tvCryptoDirection.setText(StringResource.getStringByKey("crypto_transfer_transfer", R.string.crypto_transfer_transfer));
        // Share is silently ignored until a successful order has been stored in orderInfo.
        tvShare.setOnClickListener(v -> {
            CryptoBuryingPoint.commonClickEvent("Crypto_Transfer_completed", "share");
            if (orderInfo != null) {
                CryptoTransferShareAct.start(this, orderInfo);
            }
        });

    }

    @Override
    protected void initData() {
        transferId = getIntent().getStringExtra("id");
        fromHistory = getIntent().getBooleanExtra("fromHistory", false);
        // Without an id no presenter is created, so no loading, data or error is ever shown and
        // the layout keeps its defaults.
        if (TextUtils.isEmpty(transferId)) {
            return;
        }
        // From history the finish and share buttons are hidden and the order number and time rows
        // are shown; for a new transfer it is the reverse, and share appears only when the host
        // app is PayBy.
        if (fromHistory) {
            tvConfirm.setVisibility(View.GONE);
            tvShare.setVisibility(View.GONE);
            cryptoTransferOrderNo.setVisibility(View.VISIBLE);
            cryptoTransferTime.setVisibility(View.VISIBLE);
        } else {
            // Share shown here is hidden again by updateDetailInfo unless the status turns out to
            // be success.
            if (HundunSDK.initApi.getRuntimeInfo().getHostApp() == HostApp.PayBy) {
                tvShare.setVisibility(View.VISIBLE);
            }
            tvConfirm.setVisibility(View.VISIBLE);
            cryptoTransferOrderNo.setVisibility(View.GONE);
            cryptoTransferTime.setVisibility(View.GONE);
        }
        cryptoTransferAmount.setVisibility(View.VISIBLE);
        cryptoTransferTo.setVisibility(View.VISIBLE);

        presenter = new TransferPresenter();
        // Passes this activity as the view, so the result arrives through onQueryDetailSuccess or
        // onQueryDetailFail.
        presenter.queryTransferDetail(transferId, this);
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
    public void onQueryDetailSuccess(TransferOrderInfo info) {
        // A null result leaves the screen as it is and shows no message.
        if (info == null) {
            return;
        }
        updateDetailInfo(info);
    }

    private void updateDetailInfo(TransferOrderInfo info) {
        // Means the details have loaded, not that the transfer succeeded.
        isSuccess = true;
        tvCryptoStatus.setText(info.status);
        cryptoTransferOrderNo.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_order_detail_orderno", R.string.crypto_order_detail_orderno), info.id, true));
        // The listener captures this call's info, so it copies the id of the most recently shown
        // order.
        cryptoTransferOrderNo.setOnCopyClickListener(v -> {
            CopyText("orderNo", info.id);
        });
        // createdTime is passed to Date as milliseconds since the epoch and formatted with the
        // day-month-year pattern above.
        cryptoTransferTime.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_order_detail_transaction", R.string.crypto_order_detail_transaction), simpleDateFormat.format(new Date(info.createdTime)), false));
        // A sign is added only when coming from history. The role is compared with
        // equalsIgnoreCase called on the constant, so a payee role gets "+" and any other role,
        // null included, gets "-". For example, a payer's amount is shown as "-" followed by the
        // ArMoney text.
        if (fromHistory) {
            if (TransferDirection.PAYEE.direction.equalsIgnoreCase(info.role)) {
                cryptoTransferAmount.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_result_amount", R.string.crypto_result_amount), "+" + CryptoDateUtil.ArMoney(BigDecimalUtils.formatHint(info.amount.amount), info.amount.currency), false));
            } else {
                cryptoTransferAmount.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_result_amount", R.string.crypto_result_amount), "-" + CryptoDateUtil.ArMoney(BigDecimalUtils.formatHint(info.amount.amount), info.amount.currency), false));
            }
        } else {
            cryptoTransferAmount.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_result_amount", R.string.crypto_result_amount), CryptoDateUtil.ArMoney(BigDecimalUtils.formatHint(info.amount.amount), info.amount.currency), false));
        }
        // The same role test picks the counterparty. A payee sees the "from" label with the payer
        // alias; every other role sees "to" with the payee alias.
        if (TransferDirection.PAYEE.direction.equalsIgnoreCase(info.role)) {
            cryptoTransferTo.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_deposit_from", R.string.crypto_deposit_from), info.payerAliasName, false));
        } else {
            cryptoTransferTo.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_deposit_to", R.string.crypto_deposit_to), info.payeeAliasName, false));
        }
        // Forces left-to-right so the alias reads in its own order even in a right-to-left layout.
        cryptoTransferTo.getValue().setTextDirection(View.TEXT_DIRECTION_LTR);

        tvCryptoCoin.setText(info.amount.currency);
        // Glide loads the coin icon asynchronously. setCompoundDrawablesRelative uses the
        // drawable's existing bounds, so the callback first sets them to a 16dp square, then
        // places the icon at the end side of the coin text with 4dp padding.
        Glide.with(this)
                .asDrawable()
                .load(CryptoUtils.coinIcon(info.amount.currency))
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        resource.setBounds(0, 0, MeasureUtil.dip2px(16), MeasureUtil.dip2px(16));
                        tvCryptoCoin.setCompoundDrawablesRelative(null, null, resource, null);
                        tvCryptoCoin.setCompoundDrawablePadding(MeasureUtil.dip2px(4));
                    }
                });

        // Statuses are matched case-insensitively against the OrderStatus values plus the literals
        // "SUCCESS" and "FAILURE". Any status that matches none of them falls to the last branch
        // and is shown like pending.
        if (OrderStatus.SUCCESS.status.equalsIgnoreCase(info.status) || "SUCCESS".equalsIgnoreCase(info.status)) {
            lottieAnimationView.setVisibility(View.GONE);
            ivCryptoStatus.setVisibility(View.VISIBLE);
            layoutBg.setBackground(ContextCompat.getDrawable(this, R.drawable.widget_state_succeed_bj));
            ivCryptoStatus.setText(getString(R.string.payby_iconf_state_success));
            tvCryptoReason.setVisibility(View.GONE);
            layoutBg1.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_primary_default));
            // Share is shown only for the PayBy host, and never when coming from history.
            if (HundunSDK.initApi.getRuntimeInfo().getHostApp() == HostApp.PayBy) {
                tvShare.setVisibility(fromHistory ? View.GONE : View.VISIBLE);
            }
            orderInfo = info;
        } else if (OrderStatus.PENDING.status.equalsIgnoreCase(info.status)) {
            lottieAnimationView.setVisibility(View.VISIBLE);
            ivCryptoStatus.setVisibility(View.GONE);
            layoutBg.setBackground(ContextCompat.getDrawable(this, R.drawable.widget_state_pending_bj));
            ivCryptoStatus.setText(getString(R.string.payby_iconf_state_waiting));
            tvCryptoReason.setVisibility(View.GONE);
            layoutBg1.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_waring_default));
            tvShare.setVisibility(View.GONE);
        } else if (OrderStatus.FAIL.status.equalsIgnoreCase(info.status) ||"FAILURE".equalsIgnoreCase(info.status) || OrderStatus.REJECT.status.equalsIgnoreCase(info.status)) {
            lottieAnimationView.setVisibility(View.GONE);
            ivCryptoStatus.setVisibility(View.VISIBLE);
            layoutBg.setBackground(ContextCompat.getDrawable(this, R.drawable.widget_state_failed_bj));
            ivCryptoStatus.setText(getString(R.string.payby_iconf_state_failed));
            layoutBg1.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_error_default));
            if (!TextUtils.isEmpty(info.failDes)) {
                tvCryptoReason.setVisibility(View.VISIBLE);
                tvCryptoReason.setText(info.failDes);
            } else {
                tvCryptoReason.setVisibility(View.GONE);
            }
            tvShare.setVisibility(View.GONE);
        } else {
            lottieAnimationView.setVisibility(View.VISIBLE);
            ivCryptoStatus.setVisibility(View.GONE);
            layoutBg.setBackground(ContextCompat.getDrawable(this, R.drawable.widget_state_pending_bj));
            ivCryptoStatus.setText(getString(R.string.payby_iconf_state_waiting));
            tvCryptoReason.setVisibility(View.GONE);
            layoutBg1.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_waring_default));
            tvShare.setVisibility(View.GONE);
        }

    }

    private void CopyText(String title, String data) {
        // Ignored before any detail has loaded, or when the label or the text is empty.
        if (!isSuccess || TextUtils.isEmpty(title) || TextUtils.isEmpty(data)) {
            return;
        }

        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText(title, data);
        if (clipboardManager == null) {
            throw new AssertionError();
        }
        clipboardManager.setPrimaryClip(mClipData);
        // Confirms the copy with a short toast using the localized "copied" text.
        Toast.makeText(mContext, StringResource.getStringByKey("crypto_order_history_copied", R.string.crypto_order_history_copied), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onQueryDetailFail(HundunError error) {
        // Failures only produce a toast; the loading state is left to the presenter's
        // dismissLoading call.
        showToast(error);
    }

    public void showToast(HundunError error) {
        // An error without a message shows nothing at all.
        if (error.message.isSome()) {
            Toast.makeText(mContext, error.show(), Toast.LENGTH_SHORT).show();
        }
    }
}
