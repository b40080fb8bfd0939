/*
 * Collects a recharge amount from the user, checks it against the remaining deposit quota, and
 * opens the cashdesk payment flow for the order it creates. initData starts two independent loads.
 * depositInit picks the first account type and its currency. depositQueryLimit stores the quota
 * response, which checkConfirm, the focus listener and the error message all read. The text
 * watcher rewrites each typed amount and then calls checkConfirm, which decides whether Confirm is
 * enabled; Confirm calls submit, which reloads the account type first when the currency is still
 * unknown, then submits the order and passes the result to depositSubmited to start the cashdesk.
 */
package com.evdatro.android.payment.wallet.view;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.DepositAccount;
import com.evdatro.android.hundun.dto.DepositAccountCriteria;
import com.evdatro.android.hundun.dto.DepositAccountRecharges;
import com.evdatro.android.hundun.dto.DepositQueryLimitResp;
import com.evdatro.android.module.advertise.ADTracker;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.filter.CustomCoinNameFilter;
import com.evdatro.android.widget.filter.DecimalFilter;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.EditTextUtils;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.cashdesk.api.CashDeskBootConfig;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.PaymentResultCallback;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.KeyboardUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.util.NumberFormatUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Description：充值
 */
public class CashInWithCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Cashdesk token: the ft query parameter of the token URL returned by depositSubmit.
     */
    private String mToken;
    /**
     * Set together with mCurrencyCode from the first entry of the depositInit response; submit
     * sends both with the amount.
     */
    private String mAccountType;
    private String mCurrencyCode;
    private String mOrderNo;
    private TextView addDesiredMount;
    /**
     * Quota response from depositQueryLimit; null until it arrives, and while it or its
     * remainAmount is null every positive amount enables Confirm.
     */
    private DepositQueryLimitResp depositQueryLimitResp;
    private EditText addMoneyWithBankEdit;
    private Button addMoneyWithBankConfirm;
    private View view_line;
    private TextView mTvAmountExceeds;
    private ViewGroup layout_limit;
    private TextView text_max_amount;
    private TextView text_max;
    private GBaseTitle cashinTitle;
    private ViewGroup layout_question_mark;
    private String lastAmount="";


    @Override
    public void onClick(View view) {
        // Drops taps that CheckClickUtil.isFastClick flags, so quick repeated taps do not start a
        // second submit.
        if (CheckClickUtil.isFastClick()) return;
        if (view.getId() == R.id.add_money_with_bank_confirm) {
            submit();

        }
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_recharge_with_card;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        cashinTitle = findViewById(R.id.cashin_title);
        addDesiredMount = findViewById(R.id.add_desired_mount);
        addMoneyWithBankEdit = findViewById(R.id.add_money_with_bank_edit);
        view_line = findViewById(R.id.view_line);
        addMoneyWithBankConfirm = findViewById(R.id.add_money_with_bank_confirm);
        mTvAmountExceeds = findViewById(R.id.tv_amount_exceeds);
        layout_limit = findViewById(R.id.layout_limit);
        layout_question_mark = findViewById(R.id.layout_question_mark);
        text_max_amount = findViewById(R.id.text_max_amount);
        text_max = findViewById(R.id.text_max);
        addMoneyWithBankConfirm.setOnClickListener(this);
        addMoneyWithBankEdit.setFilters(new InputFilter[]{new DecimalFilter(), new CustomCoinNameFilter(10)});
        // Posted to the view's message queue, so the focus request runs after initView has
        // returned.
        addMoneyWithBankEdit.post(()-> addMoneyWithBankEdit.requestFocus());
        // The error color wins whenever the text parses to more than remainAmount, whatever the
        // focus; otherwise the line is primary while focused and the default line color after
        // focus leaves. Unparsable text falls through to the focus colors.
        addMoneyWithBankEdit.setOnFocusChangeListener((view, hasFocus) -> {
            String text = addMoneyWithBankEdit.getText().toString();
            if (depositQueryLimitResp != null && depositQueryLimitResp.remainAmount != null && !TextUtils.isEmpty(text)) {
                try {
                    double amount = Double.parseDouble(text);
                    if (amount > depositQueryLimitResp.remainAmount.amount.doubleValue()) {
                        view_line.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_error_default));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (hasFocus) {
                view_line.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_primary_default));
            } else {
                view_line.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_line_default));
            }
        });
        // Normalizes the typed amount (leading zeros, leading dot, at most two decimals)
        addMoneyWithBankEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable stringBuffer) {
                // Each edit first clears any earlier over-quota state; checkConfirm sets it again
                // if the new amount is still above the quota.
                view_line.setBackgroundColor(ThemeUtils.getColor(CashInWithCardActivity.this, R.attr.pb_primary_default));
                mTvAmountExceeds.setVisibility(View.GONE);
                // Handles empty text and values at or below zero, for example "00", whose value is
                // 0, so one leading zero is cut to give "0". Text starting with "." skips this
                // branch and gets its zero prefix below.
                if (TextUtils.isEmpty(stringBuffer.toString()) || (!stringBuffer.toString().startsWith(".") && new BigDecimal(stringBuffer.toString()).doubleValue() <= 0)) {
                    try {
                        String s = stringBuffer.toString();
                        if (s.length() > 1 && s.startsWith("0") && !s.startsWith("0.")) {
                            s = s.substring(1);
                            // setText fires this watcher again with the shorter text, so
                            // normalization repeats until nothing changes; the outer call still
                            // runs checkConfirm on its own copy afterwards.
                            addMoneyWithBankEdit.setText(s);
                            EditTextUtils.setSelectionSafe(addMoneyWithBankEdit);
                        }
                        checkConfirm(s);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                try {
                    String s = stringBuffer.toString();
                    if (s.contains(".")) {
                        // A leading dot gets a zero in front: ".5" becomes "0.5".
                        if (s.startsWith(".")) {
                            s = "0" + s;
                            addMoneyWithBankEdit.setText(s);
                            EditTextUtils.setSelectionSafe(addMoneyWithBankEdit);
                            checkConfirm(s);
                            return;
                        }
                        // split drops a trailing empty part, so "12." yields one part and stays as
                        // typed; only text with digits after the dot reaches the length test.
                        String[] split = s.split("\\.");
                        if (split.length == 2) {
                            // More than two fraction digits, as in "1.239", are reformatted
                            // through keepTwoDecimals with FLOOR rounding, so a positive amount is
                            // cut down rather than rounded up.
                            if (split[1].length() > 2) {
                                try {
                                    s = NumberFormatUtil.keepTwoDecimals(Double.valueOf(Double.parseDouble(s)), false, RoundingMode.FLOOR);
                                    addMoneyWithBankEdit.setText(s);
                                    EditTextUtils.setSelectionSafe(addMoneyWithBankEdit);
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                                checkConfirm(s);
                                return;
                            }
                        }
                    }
                    // Drops one leading zero from whole numbers such as "05", giving "5"; "0.x" is
                    // left alone.
                    if (s.length() > 1 && s.startsWith("0") && !s.startsWith("0.")) {
                        s = s.substring(1);
                        addMoneyWithBankEdit.setText(s);
                        EditTextUtils.setSelectionSafe(addMoneyWithBankEdit);
                    }
                    checkConfirm(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        addMoneyWithBankConfirm.setEnabled(false);
        cashinTitle.setTitle(StringResource.getStringByKey("recharge_first_upper", "Recharge"));
        addDesiredMount.setText(StringResource.getStringByKey("/sdk/addMoney/withBankCards/desiredMount", R.string.wallet_add_desired_mount));
        addMoneyWithBankConfirm.setText(StringResource.getStringByKey("confirm_first_upper", "Confirm"));
    }

    @Override
    protected void initData() {
        depositInit(false);
        depositQueryLimit();
    }

    /**
     * Confirm is disabled for empty or non-positive amounts. Once the quota is known, it is
     * enabled only up to remainAmount and the error shows above that; with no quota, any positive
     * amount is accepted. Example with remainAmount 100: "100" enables Confirm, while "100.01"
     * disables it and shows the error.
     */
    private void checkConfirm(String amount) {
        if (TextUtils.isEmpty(amount) || Double.parseDouble(amount) <= 0) {
            addMoneyWithBankConfirm.setEnabled(false);
            return;
        }
        if (depositQueryLimitResp != null && depositQueryLimitResp.remainAmount != null) {
            if (Double.parseDouble(amount) <= depositQueryLimitResp.remainAmount.amount.doubleValue()) {
                addMoneyWithBankConfirm.setEnabled(true);
            } else {
                addMoneyWithBankConfirm.setEnabled(false);
                showAmountExceedsError();
            }
        } else {
            addMoneyWithBankConfirm.setEnabled(true);
        }
    }

    /**
     * Loads deposit account types behind a loading dialog, using only the first list entry. An
     * empty or missing list leaves mCurrencyCode empty, so the next submit reloads again. doSubmit
     * true is the retry path from submit, which resumes submission once the currency is set.
     * Errors show as a long toast.
     */
    private void depositInit(final boolean doSubmit) {
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<DepositAccountRecharges>>() {

            @Override
            public ApiResult<DepositAccountRecharges> doInBackground() throws Throwable {
                return HundunSDK.depositApi.depositInit();
            }

            @Override
            public void onSuccess(ApiResult<DepositAccountRecharges> accountRechargesApiResult) {
                LoadingDialog.finishLoading();
                accountRechargesApiResult.onSuccess(depositAccountType -> {
                    if (depositAccountType != null && depositAccountType.accountTypeList != null && depositAccountType.accountTypeList.size() != 0) {
                        mAccountType = depositAccountType.accountTypeList.get(0).accountType;
                        mCurrencyCode = depositAccountType.accountTypeList.get(0).currencyCode;
                        if (doSubmit) submit();
                    }
                });
                accountRechargesApiResult.onError(__ -> ToastUtils.showLong(__.show()));
            }
        });
    }

    /**
     * Fetches the DEPOSIT limits without a loading dialog; errors are not shown. On success the
     * response feeds checkConfirm and the limit row: the max link appears only when remainAmount
     * exists, and the maximum text falls back to the unlimited label when limitMaximumAmount is
     * null.
     */
    private void depositQueryLimit() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<DepositQueryLimitResp>>() {

            @Override
            public ApiResult<DepositQueryLimitResp> doInBackground() throws Throwable {
                return HundunSDK.depositApi.depositQueryLimit("DEPOSIT");
            }

            @Override
            public void onSuccess(ApiResult<DepositQueryLimitResp> depositQueryLimitRespApiResult) {
                depositQueryLimitRespApiResult.onSuccess(resp -> {

                    depositQueryLimitResp = resp;
                    layout_limit.setVisibility(View.VISIBLE);
                    if (resp.remainAmount != null) {
                        text_max.setVisibility(View.VISIBLE);
                        text_max.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Filling the field runs the text watcher, which normalizes the
                                // value and reruns checkConfirm.
                                addMoneyWithBankEdit.setText(NumberFormatUtil.keepTwoDecimals(Double.valueOf(resp.remainAmount.amount.doubleValue()), false));
                            }
                        });
                    } else {
                        text_max.setVisibility(View.GONE);
                    }
                    if (resp.limitMaximumAmount != null) {
                        text_max_amount.setText(String.format(StringResource.getStringByKey("wallet_max_amount", R.string.wallet_max_amount), resp.limitMaximumAmount.currency, NumberFormatUtil.keepTwoDecimals(Double.valueOf(resp.limitMaximumAmount.amount.doubleValue()), true)));
                    } else {
                        text_max_amount.setText(String.format(StringResource.getStringByKey("wallet_max_amount", R.string.wallet_max_amount),StringResource.getStringByKey("wallet_limit_unlimit", R.string.wallet_limit_unlimit),""));
                    }
                    // Opens CashLimitActivity with this same response and the limit title.
                    layout_question_mark.setOnClickListener(view -> CashLimitActivity.startWalletLimit(CashInWithCardActivity.this, resp,StringResource.getStringByKey("recharge_amount_limit_title", R.string.recharge_amount_limit_title)));

                });
            }
        });
    }


    /**
     * The underline takes the error color even when no quota is known, but the quota message, with
     * the remaining currency and amount, appears only when remainAmount exists.
     */
    private void showAmountExceedsError() {
        view_line.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_error_default));
        if (depositQueryLimitResp != null && depositQueryLimitResp.remainAmount != null) {
            mTvAmountExceeds.setVisibility(View.VISIBLE);
            mTvAmountExceeds.setText(String.format(StringResource.getStringByKey("wallet_limit_available_quota_is", "Available Quota is %s %s"), depositQueryLimitResp.remainAmount.currency, NumberFormatUtil.keepTwoDecimals(Double.valueOf(depositQueryLimitResp.remainAmount.amount.doubleValue()))));
        }
    }


    /**
     * Starts the cashdesk for a submitted order, passing on only the ft query parameter of the
     * token URI. On a payment result the activity always reports RESULT_OK and always opens the
     * cashdesk result page. Only a SUCCESS status (case-insensitive) logs the tracking event and
     * finishes this screen. Cancelling does nothing, leaving the user here.
     */
    public void depositSubmited(DepositAccount depositSubmitBean) {
        mToken = Uri.parse(depositSubmitBean.token).getQueryParameter("ft");
        mOrderNo = depositSubmitBean.orderNo;
        CashDeskBootConfig mConfig = new CashDeskBootConfig.Builder()
                .setToke(mToken)
                .setOrderInfo(StringResource.getStringByKey("recharge_order_info", "Recharge"))
                .build();
        ApiUtils.getApi(CashdeskApi.class).startCashdesk(this, mConfig, new PaymentResultCallback() {
            @Override
            public void gotoPaymentResultView(Context context, PayResultWrap payResultWrap) {
                setResult(RESULT_OK);
                if (payResultWrap.paymentStatus.code.equalsIgnoreCase("SUCCESS")) {
                    ADTracker.onEvent("recharge_bank_card_success",null);
                    finish();
                }
                ApiUtils.getApi(CashdeskApi.class).startCashdeskResult(CashInWithCardActivity.this, payResultWrap);
            }

            @Override
            public void onCancel() {

            }
        }, null);
    }


    private void submit() {
        KeyboardUtils.hideSoftInput(this);
        // Without a currency the order cannot be built, so account types are reloaded and
        // depositInit calls submit again once they arrive.
        if (TextUtils.isEmpty(mCurrencyCode)) {
            depositInit(true);
            return;
        }
        // Read on the calling thread before the task starts, so the background step only uses the
        // captured string.
        final String amountText = addMoneyWithBankEdit.getText().toString();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<DepositAccount>>() {
            @Override
            public ApiResult<DepositAccount> doInBackground() throws Throwable {
                DepositAccountCriteria depositAccountCriteria = new DepositAccountCriteria(new BigDecimal(amountText), mAccountType, mCurrencyCode);
                return HundunSDK.depositApi.depositSubmit(depositAccountCriteria);
            }

            @Override
            public void onSuccess(ApiResult<DepositAccount> result) {
                // A failed submit shows a long toast and keeps the user on this screen; success
                // goes on to depositSubmited.
                LoadingDialog.finishLoading();
                result.onSuccess(depositAccountType -> {
                    depositSubmited(depositAccountType);
                });
                result.onError(__ -> ToastUtils.showLong(__.show()));

            }
        });
    }
}
