/*
 * Shows a collect-payment request identified by a token from the launching intent, and lets the
 * user pay it. initData reads the token and return URL and asks CollectBillPresenter for the bill.
 * Results arrive through the CollectBillPresenter.View methods implemented here:
 * onQueryBillByTokenSuccess picks either the pay-now layout or a final-state banner. The pay
 * button sends an order request, and a successful order is handed to the cashdesk module.
 * needSetAmount is written by the two layout methods and read by the click handler, so a tap only
 * carries a typed amount after a bill asked for one.
 */
package com.evdatro.android.collecode.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.collecode.view.presenter.CollectBillPresenter;
import com.evdatro.android.collecode.view.utils.ViewUtils;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.collect.CreatePaymentOrderReq;
import com.evdatro.android.hundun.dto.collect.CreatePaymentOrderResp;
import com.evdatro.android.hundun.dto.collect.Money;
import com.evdatro.android.hundun.dto.collect.QueryBillInfoResp;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.cashdesk.api.CashDeskBootConfig;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.PaymentResultCallback;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.util.NumberFormatUtil;

import java.math.BigDecimal;

public class PaymentDetailActivity extends BaseActivity implements CollectBillPresenter.View {
    private GBaseTitle paymentDetailsTitle;
    private TextView collectBillFromTv;
    private TextView collectBillContentTv;
    private TextView collectBillMemoTv;
    private TextView collectBillAmountTv;
    private LinearLayout collectBillInputLl;
    private TextView billAmountTitleTv;
    private EditText billInputEdit;
    private TextView payNowBtn;
    private LinearLayout paymentStateLl;
    private PaybyIconfontTextView paymentStateIcon;
    private TextView paymentStateTv;
    /**
     * Token read from the intent in initData; it identifies the bill in both the query and the
     * order request.
     */
    private String paymentToken;
    /**
     * Set from the bill's isNeedSetAmount flag by showNeedPayResult or showPaymentResult; false
     * until a bill has been shown.
     */
    private boolean needSetAmount;
    private CollectBillPresenter collectBillPresenter;
    private LoadingDialog loadingDialog;
    /**
     * Optional return URL from the intent, still URI-encoded; it is decoded only when the cashdesk
     * config is built.
     */
    private String returnUrl;

    @Override
    protected int setResLayoutId() {
        return R.layout.collec_payment_detail_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        collectBillPresenter = new CollectBillPresenter(this);

        paymentDetailsTitle = findViewById(R.id.payment_details_title);
        collectBillFromTv = findViewById(R.id.collect_bill_from_tv);
        collectBillContentTv = findViewById(R.id.collect_bill_content_tv);
        collectBillMemoTv = findViewById(R.id.collect_bill_memo_tv);
        collectBillAmountTv = findViewById(R.id.collect_bill_amount_tv);
        collectBillInputLl = findViewById(R.id.collect_bill_input_ll);
        billAmountTitleTv = findViewById(R.id.bill_amount_title_tv);
        billInputEdit = findViewById(R.id.bill_input_edit);
        payNowBtn = findViewById(R.id.pay_now_btn);
        paymentStateLl = findViewById(R.id.payment_state_ll);
        paymentStateIcon = findViewById(R.id.payment_state_icon);
        paymentStateTv = findViewById(R.id.payment_state_tv);

        payNowBtn.setOnClickListener(v -> {
            // Drops rapid repeat taps so one press does not create several payment orders.
            if (CheckClickUtil.isFastClick()) {
                return;
            }
            CreatePaymentOrderReq createPaymentOrderReq = new CreatePaymentOrderReq();
            createPaymentOrderReq.paymentToken = paymentToken;
            // When the payer must enter the amount, the typed text is parsed exactly as a
            // BigDecimal with a fixed AED currency, so "12.50" becomes 12.50 AED; otherwise no
            // amount is sent and the bill's own amount applies.
            if (needSetAmount) {
                Money money = new Money(new BigDecimal(billInputEdit.getText().toString()), "AED");
                createPaymentOrderReq.paymentAmount = money;
            }
            collectBillPresenter.createPaymentOrder(createPaymentOrderReq);
        });


        // Each label is looked up by key, with the bundled string resource passed as the second
        // argument.
        paymentDetailsTitle.setTitle(StringResource.getStringByKey("collect_payment_detail", getString(R.string.payment_details)));
        collectBillContentTv.setText(StringResource.getStringByKey("send_you_a_payment_request", getString(R.string.send_you_a_payment_request)));
        payNowBtn.setText(StringResource.getStringByKey("split_bill_pay_now", getString(R.string.pay_now)));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            this.paymentToken = intent.getStringExtra("paymentToken");
            this.returnUrl = intent.getStringExtra("returnUrl");
            // The query runs even if the extra was absent, in which case a null token is sent.
            collectBillPresenter.queryBillInfoByToken(paymentToken);
        }

    }

    @Override
    public void startLoading() {
        // Created lazily on first use and reused for later loads.
        if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
        loadingDialog.showDialog();
    }

    @Override
    public void finishLoading() {
        if (loadingDialog != null) loadingDialog.dismissDialog();
    }

    @Override
    public void onQueryBillByTokenSuccess(QueryBillInfoResp resp) {
        String status = resp.status;
        // Status values are matched exactly; any other status leaves the state views as laid out,
        // but the payee, memo and amount below are still filled in.
        switch (status) {
            case "RECEIVING":
                showNeedPayResult(resp);
                break;
            case "RECEIVE_SUCCESS": // 支付成功
                showPaymentResult(resp,
                        StringResource.getStringByKey("payment_state_finished", getString(R.string.payment_state_finished)),
                        R.drawable.payment_detail_success_bg,
                        R.string.payby_iconf_state_success, getResources().getColor(R.color.widget_white));
                break;
            case "EXPIRED": // 已过期
            // Expired, closed and failed bills share one error banner, icon and dark text colour.
            case "CLOSED": // 关闭
            case "RECEIVE_FAILED": // 失败
                showPaymentResult(resp,
                        StringResource.getStringByKey("payment_state_expired", getString(R.string.payment_state_expired)),
                        R.drawable.payment_detail_expired_bg,
                        R.string.payby_iconf_state_error, getResources().getColor(R.color.widget_black_d9));
                break;
        }
        // 收款人
        String receiveNickname = resp.receiveNickname;
        // Empty values keep whatever text the layout already shows.
        if (!TextUtils.isEmpty(receiveNickname)) {
            collectBillFromTv.setText(receiveNickname);
        }
        // 备注
        String remark = resp.remark;
        if (!TextUtils.isEmpty(remark)) {
            collectBillMemoTv.setText(remark);
        }
        Money subBillAmount = resp.subBillAmount;
        if (subBillAmount != null) {
            String showAmount;
            // 金额
            if ("RECEIVE_SUCCESS".equalsIgnoreCase(status)) { // paid
                showAmount = String.format("%s %s %s", StringResource.getStringByKey("split_bill_paid", getString(R.string.status_paid)),
                        subBillAmount.currency,
                        NumberFormatUtil.keepTwoDecimals(subBillAmount.amount.doubleValue(), true));
            } else {
                showAmount = String.format("%s %s", subBillAmount.currency,
                        NumberFormatUtil.keepTwoDecimals(subBillAmount.amount.doubleValue(), true));
            }
            collectBillAmountTv.setText(showAmount);
        }

    }

    /**
     * Replaces the pay button with a coloured state banner for a settled or dead bill.
     * textColorResId receives an already resolved colour value, not a resource id, because it goes
     * straight to setTextColor.
     */
    private void showPaymentResult(QueryBillInfoResp resp, String paymentStateStr, int drawableResId,
                                   int strResId, int textColorResId) {
        paymentStateLl.setVisibility(View.VISIBLE);
        payNowBtn.setVisibility(View.GONE);

        paymentStateLl.setBackgroundResource(drawableResId);
        paymentStateIcon.setText(strResId);
        paymentStateIcon.setTextColor(textColorResId);
        paymentStateTv.setText(paymentStateStr);
        paymentStateTv.setTextColor(textColorResId);

        // 是否需要录入金额
        String isNeedSetAmount = resp.isNeedSetAmount;
        // The input row is hidden in both branches because a finished bill cannot be paid; only
        // the fixed amount's visibility follows the flag.
        if ("Y".equalsIgnoreCase(isNeedSetAmount)) {
            needSetAmount = true;
            collectBillAmountTv.setVisibility(View.GONE);
            collectBillInputLl.setVisibility(View.GONE);
        } else {
            needSetAmount = false;
            collectBillAmountTv.setVisibility(View.VISIBLE);
            collectBillInputLl.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the pay button for a bill still awaiting payment, with either an amount input or the
     * fixed amount depending on isNeedSetAmount.
     */
    private void showNeedPayResult(QueryBillInfoResp resp) {
        paymentStateLl.setVisibility(View.GONE);
        payNowBtn.setVisibility(View.VISIBLE);
        // 是否需要录入金额
        String isNeedSetAmount = resp.isNeedSetAmount;
        if ("Y".equalsIgnoreCase(isNeedSetAmount)) {
            needSetAmount = true;
            collectBillAmountTv.setVisibility(View.GONE);
            collectBillInputLl.setVisibility(View.VISIBLE);
            ViewUtils.monitorBtn(billInputEdit, payNowBtn);
        } else {
            needSetAmount = false;
            collectBillAmountTv.setVisibility(View.VISIBLE);
            collectBillInputLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onQueryBillByTokenFail(HundunError error) {
        showErrorToast(error);
    }

    @Override
    public void onCreatePaymentOrderSuccess(CreatePaymentOrderResp createPaymentOrderResp) {
        // The cashdesk token arrives as a URI, and only its "ft" query parameter is used; for
        // example "...?ft=abc123" yields "abc123".
        Uri cashdeskTokenUrl = Uri.parse(createPaymentOrderResp.cashdeskToken);
        String token = cashdeskTokenUrl.getQueryParameter("ft");
        // Without that parameter the method returns with no message and the cashdesk never opens.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        CashDeskBootConfig.Builder builder = new CashDeskBootConfig.Builder();
        builder.setToke(token);
        if (!TextUtils.isEmpty(returnUrl)){
            // A decoding failure is only logged, so the cashdesk still starts, just without a
            // return URL.
            try {
                builder.setReturnUrl(Uri.decode(returnUrl));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        CashDeskBootConfig cashDeskBootConfig = builder.build();
        ApiUtils.getApi(CashdeskApi.class).startCashdesk(this, cashDeskBootConfig, new PaymentResultCallback() {
            @Override
            public void gotoPaymentResultView(Context context, PayResultWrap resultWrap) {
                // The result screen is opened and this page finished, so going back does not
                // return to an already paid bill.
                ApiUtils.getApi(CashdeskApi.class).startCashdeskResult(PaymentDetailActivity.this, resultWrap);
                PaymentDetailActivity.this.finish();
            }

            @Override
            public void onCancel() {
            }
        }, null);
    }

    @Override
    public void onCreatePaymentOrderFail(HundunError error) {
        showErrorToast(error);
    }

    /**
     * Shared by both fail callbacks; shows the error's display text as a long toast.
     */
    public void showErrorToast(HundunError error) {
        String showMsg = error.show();
        ToastUtils.showLong(showMsg);
    }
}
