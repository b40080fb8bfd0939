/*
 * Shows the details of one crypto payment. initView binds every view and reads the "id" extra from
 * the launching intent, then asks a new CryptoRefundPresenter for that payment. Results come back
 * through the CryptoPaymentDetailView callbacks: onQueryDetailSuccess fills the header and the
 * detail rows, and onQueryDetailFail shows a toast. The callbacks write to view fields that are
 * assigned in initView, so they rely on initView having already run.
 */
package com.evdatro.android.crypto.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.crypto.domain.value.payment.CryptoHistoryPaymentInfoDetail;
import com.evdatro.android.crypto.presenter.CryptoRefundPresenter;
import com.evdatro.android.crypto.view.widget.OrderDetailInfoView;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.PaybyIconfontTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CryptoPaymentDetailActivity extends BaseActivity implements CryptoRefundPresenter.CryptoPaymentDetailView {

    private PaybyIconfontTextView ivCryptoStatus;
    private TextView tvCryptoStatus;
    private TextView tv_crypto_merchant_name;
    private TextView tvCryptoCoin;
    private LinearLayout layoutBg;
    private RelativeLayout layoutBg1;
    private FrameLayout layoutStatus;
    private GBaseTitle titleOrderResult;

    private OrderDetailInfoView cryptoRefundOrderAmount;
    private OrderDetailInfoView cryptoRefundSubject;
    private OrderDetailInfoView cryptoRefundMethod;
    private OrderDetailInfoView cryptoRefundCreateTime;
    private OrderDetailInfoView cryptoRefundOrderNo;
    private OrderDetailInfoView cryptoRefundMerchantOrderNo;

    /**
     * Shared by every date shown on this screen. SimpleDateFormat keeps mutable state, so this
     * instance should stay on a single thread. It formats in the device's default time zone, so 0
     * ms in UTC gives "01-01-1970 00:00:00".
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

    private CryptoRefundPresenter presenter;

    /**
     * Taken from the intent extra "id". If it is null or empty, no query is made.
     */
    private String detailId;

    @Override
    protected int setResLayoutId() {
        return R.layout.layout_acttivity_crypto_payment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleOrderResult = findViewById(R.id.title_order_result);
        layoutBg1 = findViewById(R.id.layout_bg_1);
        layoutStatus = findViewById(R.id.layout_status);
        // The colour is resolved from a theme attribute against this activity's theme, not from a
        // fixed colour resource.
        layoutBg1.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_primary_default));
        tvCryptoStatus = findViewById(R.id.tv_crypto_status);
        // The status text is set once here and nothing in the query result changes it.
        tvCryptoStatus.setText(StringResource.getStringByKey("crypto_completed", R.string.crypto_completed));
        tv_crypto_merchant_name = findViewById(R.id.tv_crypto_merchant_name);
        layoutBg = findViewById(R.id.layout_bg);

        ivCryptoStatus = findViewById(R.id.iv_crypto_status);
        tvCryptoCoin = findViewById(R.id.tv_crypto_coin);
        cryptoRefundOrderAmount = findViewById(R.id.crypto_refund_order_amount);
        cryptoRefundSubject = findViewById(R.id.crypto_refund_subject);
        cryptoRefundMethod = findViewById(R.id.crypto_refund_method);
        cryptoRefundCreateTime = findViewById(R.id.crypto_refund_create_time);
        cryptoRefundOrderNo = findViewById(R.id.crypto_refund_order_no);
        cryptoRefundMerchantOrderNo = findViewById(R.id.crypto_refund_merchant_order_no);
        ivCryptoStatus = findViewById(R.id.iv_crypto_status);
        
        titleOrderResult.setTitle(StringResource.getStringByKey("crypto_title_order_result", R.string.crypto_title_order_result));
        // getStringExtra returns null when the extra is absent. The isEmpty check below covers
        // both null and "".
        detailId = getIntent().getStringExtra("id");
        presenter = new CryptoRefundPresenter();
        // With no id the presenter is never called, so none of the callbacks below fire and the
        // views stay as the layout defines them.
        if (!TextUtils.isEmpty(detailId)) {
            presenter.queryPaymentDetail(detailId, this);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(this, "", false);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void onQueryDetailSuccess(CryptoHistoryPaymentInfoDetail detail) {
        // These two containers are made visible only here, after a successful query.
        layoutBg.setVisibility(View.VISIBLE);
        layoutBg1.setVisibility(View.VISIBLE);
        tv_crypto_merchant_name.setText(detail.merchantName);
        ivCryptoStatus.setText(getString(R.string.payby_iconf_state_success));
        // The header shows the currency, a space, then the amount. For example, currency C with
        // amount 12.50 gives "C 12.50". toPlainString keeps plain digits instead of exponent form,
        // so 1E+2 shows as "100".
        tvCryptoCoin.setText(String.format("%s %s", detail.totalAmount.currency, detail.totalAmount.amount.toPlainString()));
        // createdTime is passed to new Date(long), so it is read as milliseconds since the epoch
        // and formatted with the shared pattern.
        cryptoRefundCreateTime.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_order_detail_creation_time", R.string.crypto_order_detail_creation_time),
                simpleDateFormat.format(new Date(detail.createdTime)), false));
        // Uses the same "currency amount" text as the header line above.
        cryptoRefundOrderAmount.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_order_detail_order_amount", R.string.crypto_order_detail_order_amount),
                String.format("%s %s", detail.totalAmount.currency, detail.totalAmount.amount.toPlainString()), false));
        cryptoRefundSubject.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_order_detail_production_description", R.string.crypto_order_detail_production_description),
                detail.subject, false));
        // Only the exact value "BALANCE" is replaced by a localized label. Any other channel code
        // is shown raw. TextUtils.equals accepts null, so a null channel falls through and is
        // shown as null.
        String method;
        if (TextUtils.equals(detail.payChannel, "BALANCE")){
            method = StringResource.getStringByKey("crypto_order_detail_order_balance", R.string.crypto_order_detail_order_balance);
        }else {
            method = detail.payChannel;
        }
        cryptoRefundMethod.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_order_detail_order_payment_method", R.string.crypto_order_detail_order_payment_method),
                method, false));
        // Concatenation turns id into text whatever its type. A null reference would appear as the
        // word "null".
        cryptoRefundOrderNo.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_order_detail_order_no", R.string.crypto_order_detail_order_no),
                detail.id + "", false));
        cryptoRefundMerchantOrderNo.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_order_detail_mer_order_no", R.string.crypto_order_detail_mer_order_no),
                detail.merchantOrderNo, false));
    }

    @Override
    public void onQueryDetailFail(HundunError error) {
        // Failure only shows a short toast. The containers made visible on success stay as the
        // layout left them.
        Toast.makeText(mContext, error.show(), Toast.LENGTH_SHORT).show();
    }
}
