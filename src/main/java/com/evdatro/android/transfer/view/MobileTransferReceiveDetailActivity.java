/*
 * Shows a mobile-number transfer that the user has received and lets the payee accept it. initData
 * reads the order number from the launching intent and asks MobileTransferDetailPresenter for the
 * detail. onQueryDetail fills the views and passes the status to updateOrderStatus, which every
 * status callback shares. Accepting goes through onClick to presenter.receiveTransfer; onReceive
 * then starts a short polling timer while the order is still pending, and onPolling queries the
 * full detail again once the status settles. When the payee's KYC state blocks receiving, onClick
 * shows a dialog instead, and checkKyc and toIdentityVerifyPage drive the verification banner.
 */
package com.evdatro.android.transfer.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.events.domain.event.RouteEvents;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.payment.kyc.api.CheckResult;
import com.evdatro.android.payment.kyc.api.KycApi;
import com.evdatro.android.payment.kyc.api.OnCheck;
import com.evdatro.android.payment.kyc.api.value.CheckRouting;
import com.evdatro.android.payment.kyc.api.value.CheckScene;
import com.evdatro.android.payment.kyc.api.value.CheckStatus;
import com.evdatro.android.payment.wallet.api.WalletApi;
import com.evdatro.android.transfer.domain.entity.mobile.MobileTransferOrderDetail;
import com.evdatro.android.transfer.domain.entity.mobile.MobileTransferOrderStatus;
import com.evdatro.android.transfer.presenter.MobileTransferDetailPresenter;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.lego.android.base.utils.ApiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MobileTransferReceiveDetailActivity extends BaseActivity implements MobileTransferDetailPresenter.View, PageDyn, View.OnClickListener {

    private TextView tvAccept;
    private TextView tvAcceptHint;
    private TextView tvAmount;
    private PaybyIconfontTextView tvRightArrow;
    private PaybyIconfontTextView transferReceiveStatusIcon;
    private TextView transferReceiveStatusText;

    private PageDynDelegate pageDynDelegate = new PageDynDelegate(this);
    private GBaseTitle transactionTitle;
    private MobileTransferDetailPresenter presenter;

    private TextView tvTransferTime;
    private TextView tvRefundReceiveTime;

    /**
     * Order number from the "order_no" intent extra; every presenter call on this screen uses it.
     */
    private String orderNo;
    private RelativeLayout rlKycNotFinishedYet;
    private TextView tvViewBalance;
    private TextView tvToKyc;
    /**
     * Routing returned by a TIPS result in checkKyc; until it is set, toIdentityVerifyPage does
     * nothing.
     */
    CheckRouting checkRouting;
    /**
     * Last detail from onQueryDetail; onClick reads its payee state, and updateOrderStatus reads
     * its memo and times.
     */
    private MobileTransferOrderDetail orderDetail;
    private TextView tvFromNum;
    private TextView tvCurrency;
    private TextView tvRemark;
    /**
     * Set only by onReceive while the order is pending; cancelled in onPolling and onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onClick(View v) {
        // Ignores the tap when CheckClickUtil.isFastClick() is true, guarding the accept, banner
        // and wallet actions against repeated taps.
        if (CheckClickUtil.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.rl_kyc_not_finished_yet) {
            toIdentityVerifyPage();
        } else if (v.getId() == R.id.tv_view_balance) {
            ApiUtils.getApi(WalletApi.class).wallet(this);
        } else if (v.getId() == R.id.tv_accept) {
            // The payee state decides what accepting does. EXCEED_LIMIT only shows the server
            // popup text with an OK button. NO_KYC_LIMIT offers cancel or a verify button that
            // runs checkKyc. Any other or missing state sends the accept request.
            if (orderDetail.payeeState != null && orderDetail.payeeState.status.equals("EXCEED_LIMIT")) {
                DialogUtils.showDialog(this,
                        orderDetail.payeeState.popupText, pageDynDelegate.getStringByKey("transfer_detail_ok", getString(R.string.widget_ok)), view -> {
                        });
            } else if (orderDetail.payeeState != null && orderDetail.payeeState.status.equals("NO_KYC_LIMIT")) {
                DialogUtils.showDialog(this,
                        orderDetail.payeeState.popupText, pageDynDelegate.getStringByKey("transfer_cancel", getString(R.string.widget_cancel)),
                        pageDynDelegate.getStringByKey("to_kyc_verify", getString(R.string.transfer_to_verify)), true,
                        view -> {
                        }, view -> checkKyc());
            } else {
                // The outcome arrives in onReceive.
                presenter.receiveTransfer(orderNo);
            }

        }

    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_mobile_transaction_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        transactionTitle = findViewById(R.id.transaction_title);
        rlKycNotFinishedYet = findViewById(R.id.rl_kyc_not_finished_yet);
        tvToKyc = findViewById(R.id.tv_to_kyc);
        tvRightArrow = findViewById(R.id.tv_right_arrow);
        transferReceiveStatusIcon = findViewById(R.id.transfer_receive_status_icon);
        transferReceiveStatusText = findViewById(R.id.transfer_receive_status_text);
        tvFromNum = findViewById(R.id.tv_from_num);
        tvCurrency = findViewById(R.id.tv_currency);
        tvAmount = findViewById(R.id.tv_amount);
        tvRemark = findViewById(R.id.tv_remark);
        tvViewBalance = findViewById(R.id.tv_view_balance);
        tvAccept = findViewById(R.id.tv_accept);
        tvAcceptHint = findViewById(R.id.tv_accept_hint);
        tvTransferTime = findViewById(R.id.tv_transfer_time);
        tvRefundReceiveTime = findViewById(R.id.tv_refund_receive_time);
        rlKycNotFinishedYet.setOnClickListener(this);
        tvViewBalance.setOnClickListener(this);
        tvAccept.setOnClickListener(this);
        // Runs after every findViewById, so updateUIElements, which writes into transactionTitle
        // and tvAccept, finds those views already bound.
        pageDynDelegate.onCreate(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("order_no");
        // The presenter is created after initView has bound the views and reports back to this
        // activity through MobileTransferDetailPresenter.View.
        presenter = new MobileTransferDetailPresenter(this);
        presenter.queryOrderDetail(orderNo);
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public PageID pageId() {
        return PageID.with("/sdk/transfer/mobile/receiveDetail");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Only a successful result changes anything; an error or a missing key leaves the layout's
        // default text in place.
        result.rightValue().foreach(staticUIElement -> {

            staticUIElement.elementOfKey("detail_title").foreach(s -> transactionTitle.setTitle(s));


            staticUIElement.elementOfKey("accept_transfer").foreach(s -> tvAccept.setText(s));
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so that no tick calls the presenter after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
    private LoadingDialog loadingDialog;

    @Override
    public void startLoading() {
        // The null check makes repeated startLoading calls show a single non-cancelable dialog;
        // finishLoading clears the field so the next load builds a new one.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.showDialog();
        }
    }

    @Override
    public void finishLoading() {

        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
            loadingDialog = null;
        }
    }

    @Override
    public void showBizError(ModelError modelError) {
        // Appends the trace code in brackets. For example, message "Timeout" with trace code
        // "ab12" shows "Timeout[ab12]", and with no trace code it shows "Timeout[]".
        Toast.makeText(this, modelError.message + "[" + modelError.traceCode.getOrElse(() -> "") + "]", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onQueryDetail(MobileTransferOrderDetail orderDetail) {
        this.orderDetail = orderDetail;
        // Any payee state other than PASS shows the KYC banner with the server's top text and
        // greys the accept button. The button still takes taps, and onClick then answers with a
        // dialog.
        if (orderDetail.payeeState != null && !orderDetail.payeeState.status.equals("PASS")) {
            rlKycNotFinishedYet.setVisibility(View.VISIBLE);
            // For EXCEED_LIMIT the banner only informs: it is disabled and its arrow is hidden, so
            // tapping it no longer leads to verification.
            if (orderDetail.payeeState.status.equals("EXCEED_LIMIT")) {
                rlKycNotFinishedYet.setEnabled(false);
                tvRightArrow.setVisibility(View.GONE);
            }
            tvToKyc.setText(orderDetail.payeeState.topText);
            tvAccept.setBackgroundResource(R.drawable.btn_confirm_disable);
        } else {
            tvAccept.setBackgroundResource(R.drawable.btn_confirm_enable);
        }

        // In a right-to-left layout the value is written before its label. The sender line keeps a
        // space between the two parts, while the time line joins them with no separator.
        if (tvFromNum.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            tvFromNum.setText(orderDetail.payerMobile + " " + pageDynDelegate.getStringByKey("transfer_from", getString(R.string.transfer_from)));
            tvTransferTime.setText(formatSnapshotTime(orderDetail.transferTime) + pageDynDelegate.getStringByKey("transfer_time", getString(R.string.transfer_mobile_transfer_time)));
        } else {
            tvFromNum.setText(pageDynDelegate.getStringByKey("transfer_from", getString(R.string.transfer_from)) + " " + orderDetail.payerMobile);
            tvTransferTime.setText(pageDynDelegate.getStringByKey("transfer_time", getString(R.string.transfer_mobile_transfer_time)) + formatSnapshotTime(orderDetail.transferTime));
        }
        tvCurrency.setText(orderDetail.tradeAmount.currencyCode);
        tvAmount.setText(orderDetail.tradeAmount.amount);
        // The status comes from the freshly loaded detail, so the TRADE_FINISH branch sees this
        // detail's memo and receipt time.
        updateOrderStatus(orderDetail.orderStatus);
    }

    /**
     * Maps an order status to the status icon and text, and to whether the accept button, hint,
     * balance link and time line are shown. PAY_SUCCESS and RECEIVE_PROCESSING both count as
     * pending. Any status other than the four handled leaves the views unchanged.
     */
    private void updateOrderStatus(String orderStatus) {
        if (orderStatus.equals("PAY_SUCCESS") || orderStatus.equals("RECEIVE_PROCESSING")) {
            transferReceiveStatusIcon.setText(R.string.payby_iconf_state_waiting);
            transferReceiveStatusIcon.setTextColor(getResources().getColor(R.color.widget_black));
            transferReceiveStatusText.setText(pageDynDelegate.getStringByKey("transaction_pending", getString(R.string.transfer_pending)));
            tvAccept.setVisibility(View.VISIBLE);
            tvAcceptHint.setVisibility(View.VISIBLE);
            tvAcceptHint.setText(pageDynDelegate.getStringByKey("accept_hint", getString(R.string.transfer_refunded_your_sender)));
            tvViewBalance.setVisibility(View.GONE);
            tvRefundReceiveTime.setVisibility(View.GONE);

        } else if (orderStatus.equals("TRADE_FINISH")) {
            transferReceiveStatusIcon.setText(R.string.payby_iconf_state_success);
            transferReceiveStatusIcon.setTextColor(getResources().getColor(R.color.widget_common_theme_color));
            transferReceiveStatusText.setText(pageDynDelegate.getStringByKey("transfer_received", getString(R.string.transfer_received)));
            tvAccept.setVisibility(View.GONE);
            tvAcceptHint.setVisibility(View.GONE);
            tvViewBalance.setVisibility(View.VISIBLE);
            // tvRefundReceiveTime holds the receipt time here and the refund time in the refund
            // branch.
            tvRefundReceiveTime.setVisibility(View.VISIBLE);

            // The remark appears only when the memo is non-empty, and this method never hides it
            // again.
            if (!TextUtils.isEmpty(orderDetail.memo)) {
                tvRemark.setText(orderDetail.memo);
                tvRemark.setVisibility(View.VISIBLE);
            }
            if (tvRefundReceiveTime.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                tvRefundReceiveTime.setText(formatSnapshotTime(orderDetail.receivedTime) + pageDynDelegate.getStringByKey("transfer_receipt_time", getString(R.string.transfer_mobile_receipt_time)));
            } else {
                tvRefundReceiveTime.setText(pageDynDelegate.getStringByKey("transfer_receipt_time", getString(R.string.transfer_mobile_receipt_time)) + formatSnapshotTime(orderDetail.receivedTime));
            }

        } else if (orderStatus.equals("TRADE_REFUND")) {
            transferReceiveStatusIcon.setText(R.string.payby_iconf_state_return);
            transferReceiveStatusIcon.setTextColor(getResources().getColor(R.color.widget_black));
            // Unlike the other branches, this text comes straight from resources rather than from
            // pageDynDelegate.
            transferReceiveStatusText.setText(R.string.transfer_receive_refunded);
            tvAccept.setVisibility(View.GONE);
            tvAcceptHint.setVisibility(View.GONE);
            tvViewBalance.setVisibility(View.GONE);
            tvRefundReceiveTime.setVisibility(View.VISIBLE);
            if (tvRefundReceiveTime.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                tvRefundReceiveTime.setText(formatSnapshotTime(orderDetail.refundedTime) + pageDynDelegate.getStringByKey("transfer_refund_time", getString(R.string.transfer_mobile_refund_time)));
            } else {
                tvRefundReceiveTime.setText(pageDynDelegate.getStringByKey("transfer_refund_time", getString(R.string.transfer_mobile_refund_time)) + formatSnapshotTime(orderDetail.refundedTime));
            }

        }
    }

    @Override
    public void onReceive(MobileTransferOrderStatus orderStatus) {
        updateOrderStatus(orderStatus.orderStatus);

        // A still-pending status starts a timer that polls about every 2000 ms until 6000 ms have
        // passed. onFinish does nothing, so if the status never settles, the screen stays in its
        // pending state.
        if (orderStatus.orderStatus.equals("PAY_SUCCESS") || orderStatus.orderStatus.equals("RECEIVE_PROCESSING")) {
            countDownTimer = new CountDownTimer(6000,2000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    presenter.pollingOrderStatus(orderNo);
                }

                @Override
                public void onFinish() {

                }
            };
            countDownTimer.start();
        }
    }

    @Override
    public void onPolling(MobileTransferOrderStatus orderStatus) {
        updateOrderStatus(orderStatus.orderStatus);
        // Once the status leaves the pending pair, polling stops and the full detail is queried
        // again. This is needed because the memo and the received or refunded times come from
        // orderDetail, which only onQueryDetail replaces.
        if (!orderStatus.orderStatus.equals("PAY_SUCCESS") && !orderStatus.orderStatus.equals("RECEIVE_PROCESSING")) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            presenter.queryOrderDetail(orderNo);
        }
    }

    private void toIdentityVerifyPage() {

        //KYC 跳转事件
        if (checkRouting != null) {
            // The routing key from the last TIPS check selects the route event. Its callback hides
            // the banner when verification reports success and keeps it shown otherwise.
            RouteEvents transToIdentityEvents = new RouteEvents(checkRouting.routingKey);
            transToIdentityEvents.setCallback((success, message) -> {
                int result = success ? View.GONE : View.VISIBLE;
                rlKycNotFinishedYet.setVisibility(result);
            });
            EventDistribution.runEvents(transToIdentityEvents);
        }
    }

    private void checkKyc() {
        // Uses LoadingDialog's static show and finish methods, which are separate from the
        // loadingDialog field that startLoading manages.
        LoadingDialog.showLoading(this, null, true);
        //先进行Kyc实名认证检查
        ApiUtils.getApi(KycApi.class).beforeCheck(CheckScene.RECEIVE_TRANSFER, new OnCheck() {
            @Override
            public void onCheckResult(CheckResult checkData) {
                LoadingDialog.finishLoading();
                // PASS hides the banner. TIPS stores the routing so that a later banner tap in
                // toIdentityVerifyPage can follow it, and shows its tips on the banner. REJECT
                // only shows the tips in a dialog. Any other status just closes the loader.
                if (checkData.checkStatus == CheckStatus.PASS) {
                    rlKycNotFinishedYet.setVisibility(View.GONE);
                } else if (checkData.checkStatus == CheckStatus.TIPS) {
                    checkRouting = checkData.checkRouting;
                    rlKycNotFinishedYet.setVisibility(View.VISIBLE);
                    tvToKyc.setText(checkData.checkRouting.tips);
                } else if (checkData.checkStatus == CheckStatus.REJECT) {
                    DialogUtils.showDialog(MobileTransferReceiveDetailActivity.this,
                            checkData.checkRouting.tips,
                            pageDynDelegate.getStringByKey("transfer_detail_ok", getString(R.string.widget_ok)),
                            null);
                }

            }
        });
    }

    /**
     * Formats epoch milliseconds as day/month/year with 24-hour time in the device's default time
     * zone; for example, 0 on a device set to UTC gives "01/01/1970 00:00:00". A new formatter is
     * built on each call.
     */
    private String formatSnapshotTime(long snapshotTime) {
        String result = "";
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
        try {
            Date date = new Date(snapshotTime);
            result = sdf.format(date);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }
}
