/*
 * Shows the details of one crypto refund. initView binds every view and reads the "id" extra, then
 * asks a new CryptoRefundPresenter for that refund. The CryptoRefundDetailView callbacks then fill
 * the header and the detail rows on success, or show a toast on failure. Unlike the payment
 * screen, the amount comes from refundAmount and there is a row for the original order id but none
 * for the payment method. The callbacks use view fields assigned in initView.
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
import com.evdatro.android.crypto.domain.value.refund.CryptoHistoryRefundInfoDetail;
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

public class CryptoRefundDetailActivity extends BaseActivity implements CryptoRefundPresenter.CryptoRefundDetailView {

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
    /**
     * Row for orgOrderId, the id of the order this refund relates to.
     */
    private OrderDetailInfoView cryptoRefundOriginId;
    private OrderDetailInfoView cryptoRefundCreateTime;
    private OrderDetailInfoView cryptoRefundOrderNo;
    private OrderDetailInfoView cryptoRefundMerchantOrderNo;

    /**
     * Formats every date on this screen in the device's default time zone, so 0 ms in UTC shows as
     * "01-01-1970 00:00:00". SimpleDateFormat holds mutable state, so this instance should stay on
     * one thread.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);

    private CryptoRefundPresenter presenter;

    /**
     * Comes from the intent extra "id". If it is null or empty, the refund query is skipped.
     */
    private String detailId;

    @Override
    protected int setResLayoutId() {
        return R.layout.layout_acttivity_crypto_refund;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleOrderResult = findViewById(R.id.title_order_result);
        layoutBg1 = findViewById(R.id.layout_bg_1);
        layoutStatus = findViewById(R.id.layout_status);
        // The background colour is resolved from a theme attribute, so it follows this activity's
        // theme.
        layoutBg1.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_primary_default));
        tvCryptoStatus = findViewById(R.id.tv_crypto_status);
        // This status label is fixed here and is never updated from the refund result.
        tvCryptoStatus.setText(StringResource.getStringByKey("crypto_completed", R.string.crypto_completed));
        tv_crypto_merchant_name = findViewById(R.id.tv_crypto_merchant_name);
        layoutBg = findViewById(R.id.layout_bg);

        ivCryptoStatus = findViewById(R.id.iv_crypto_status);
        tvCryptoCoin = findViewById(R.id.tv_crypto_coin);
        cryptoRefundOrderAmount = findViewById(R.id.crypto_refund_order_amount);
        cryptoRefundSubject = findViewById(R.id.crypto_refund_subject);
        cryptoRefundOriginId = findViewById(R.id.crypto_refund_origin_id);
        cryptoRefundCreateTime = findViewById(R.id.crypto_refund_create_time);
        cryptoRefundOrderNo = findViewById(R.id.crypto_refund_order_no);
        cryptoRefundMerchantOrderNo = findViewById(R.id.crypto_refund_merchant_order_no);
        ivCryptoStatus = findViewById(R.id.iv_crypto_status);
        
        titleOrderResult.setTitle(StringResource.getStringByKey("crypto_title_order_result", R.string.crypto_title_order_result));
        // A missing extra yields null, which TextUtils.isEmpty treats the same as "".
        detailId = getIntent().getStringExtra("id");
        presenter = new CryptoRefundPresenter();
        // Without an id no query runs, so no callback fires and the screen keeps its layout
        // defaults.
        if (!TextUtils.isEmpty(detailId)) {
            presenter.queryRefundDetail(detailId, this);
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
    public void onQueryDetailSuccess(CryptoHistoryRefundInfoDetail detail) {
        // Both containers are shown only once refund data has arrived.
        layoutBg.setVisibility(View.VISIBLE);
        layoutBg1.setVisibility(View.VISIBLE);
        // The header text is the refund currency, a space, then the plain-digit amount. For
        // example, currency C and amount 5 give "C 5". toPlainString avoids exponent form such as
        // 5E+1.
        tvCryptoCoin.setText(String.format("%s %s", detail.refundAmount.currency, detail.refundAmount.amount.toPlainString()));
        tv_crypto_merchant_name.setText(detail.merchantName);
        ivCryptoStatus.setText(getString(R.string.payby_iconf_state_success));
        tvCryptoCoin.setText(String.format("%s %s", detail.refundAmount.currency, detail.refundAmount.amount.toPlainString()));
        // createdTime goes through new Date(long), so it is taken as epoch milliseconds.
        cryptoRefundCreateTime.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_order_detail_creation_time", R.string.crypto_order_detail_creation_time),
                simpleDateFormat.format(new Date(detail.createdTime)), false));
        // The row is labelled with the order-amount key but shows the refund amount, in the same
        // format as the header.
        cryptoRefundOrderAmount.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_order_detail_order_amount", R.string.crypto_order_detail_order_amount),
                String.format("%s %s", detail.refundAmount.currency, detail.refundAmount.amount.toPlainString()), false));
        cryptoRefundSubject.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_order_detail_production_description", R.string.crypto_order_detail_production_description),
                detail.subject, false));
        // orgOrderId is shown as given, so a null value reaches the row unchanged.
        cryptoRefundOriginId.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_order_detail_original_id", R.string.crypto_order_detail_original_id),
                detail.orgOrderId, false));
        // String concatenation renders id as text. A null reference would read "null".
        cryptoRefundOrderNo.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_order_detail_order_no", R.string.crypto_order_detail_order_no),
                detail.id + "", false));
        cryptoRefundMerchantOrderNo.updateInfo(new OrderDetailInfoView.ItemInfo(StringResource.getStringByKey("crypto_order_detail_mer_order_no", R.string.crypto_order_detail_mer_order_no),
                detail.merchantOrderNo, false));
    }

    @Override
    public void onQueryDetailFail(HundunError error) {
        // On failure the only feedback is a short toast, and the containers keep their layout
        // visibility.
        Toast.makeText(mContext, error.show(), Toast.LENGTH_SHORT).show();
    }
}
