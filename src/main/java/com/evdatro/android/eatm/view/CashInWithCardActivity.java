/*
 * Lets the user recharge a chosen amount with a bank card through a cashdesk payment screen.
 * initData asks the presenter for deposit account types, and depositInited keeps the first entry's
 * account type and currency code. On confirm, submit sends the typed amount with those two values
 * to the presenter. depositSubmited then takes the "ft" query parameter of the returned token and
 * opens the cashdesk with it. The activity closes either on a payment status of SUCCESS in the
 * callback or when the cashdesk returns RESULT_OK to onActivityResult.
 */
package com.evdatro.android.eatm.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.eatm.domain.entity.DepositAccountType;
import com.evdatro.android.eatm.domain.entity.DepositSubmitBean;
import com.evdatro.android.eatm.presenter.CashInWithCardPresenter;
import com.evdatro.android.eatm.view.util.ViewUtils;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.advertise.ADTracker;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.cashdesk.api.CashDeskBootConfig;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.PaymentResultCallback;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.util.NumberFormatUtil;

/**
 * Serves as the presenter's View, so the presenter drives showLoading, dismissLoading,
 * depositInited, depositSubmited and onFailure.
 */
public class CashInWithCardActivity extends BaseActivity implements CashInWithCardPresenter.View, View.OnClickListener {

    private GBaseTitle cashinTitle;
    private TextView addDesiredMount;
    private EditText addMoneyWithBankEdit;
    private Button addMoneyWithBankConfirm;
    private CashInWithCardPresenter cashInWithCardPresenter;
    /**
     * mAccountType and mCurrencyCode are filled by depositInited and stay null if it never
     * receives a usable list.
     */
    String mAccountType;
    String mCurrencyCode;
    String mOrderNo;
    String mToken;

    @Override
    public void onClick(View view) {
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        if (view.getId() == R.id.add_money_with_bank_confirm) {
            submit();
        }
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_cashin_with_card;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        cashinTitle = findViewById(R.id.cashin_title);
        addDesiredMount = findViewById(R.id.add_desired_mount);
        addMoneyWithBankEdit = findViewById(R.id.add_money_with_bank_edit);
        addMoneyWithBankConfirm = findViewById(R.id.add_money_with_bank_confirm);
        addMoneyWithBankConfirm.setOnClickListener(this);
        // Posting defers the focus request until the view has been laid out, after initView
        // returns.
        addMoneyWithBankEdit.post(() -> addMoneyWithBankEdit.requestFocus());
        cashInWithCardPresenter = new CashInWithCardPresenter(this);
        NumberFormatUtil.setInputFilter(addMoneyWithBankEdit);
        ViewUtils.monitorBtn(addMoneyWithBankEdit, addMoneyWithBankConfirm);
        cashinTitle.setTitle(StringResource.getStringByKey("recharge_first_upper", "Recharge"));
        addDesiredMount.setText(StringResource.getStringByKey("/sdk/addMoney/withBankCards/desiredMount"
                , R.string.e_atm_add_desired_mount));

        addMoneyWithBankConfirm.setText(StringResource.getStringByKey("confirm_first_upper", "Confirm"));

    }

    @Override
    protected void initData() {
        // The submit button can be pressed before this request answers, in which case account type
        // and currency are still null.
        cashInWithCardPresenter.depositInit();
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(this, null, false);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void depositInited(DepositAccountType depositAccountType) {
        // With a null result, a null list or an empty list the fields keep their earlier values,
        // null on first load.
        if (depositAccountType != null
                && depositAccountType.accountTypeList != null
                && depositAccountType.accountTypeList.size() != 0) {
            mAccountType = depositAccountType.accountTypeList.get(0).accountType;
            mCurrencyCode = depositAccountType.accountTypeList.get(0).currencyCode;
        }
    }

    @Override
    public void depositSubmited(DepositSubmitBean result) {
        Uri parse = Uri.parse(result.token);
        mToken = parse.getQueryParameter("ft");
        mOrderNo = result.orderNo;
        CashDeskBootConfig config = new CashDeskBootConfig.Builder().setToke(mToken)
                .setOrderInfo(StringResource.getStringByKey("recharge_order_info", "Recharge"))
                .setRequestCode(Constant.ActRequestCode.REQUEST_CODE_TRADE_DETAIL).build();

        ApiUtils.getApi(CashdeskApi.class).startCashdesk(this, config, new PaymentResultCallback() {
            @Override
            public void gotoPaymentResultView(Context context, PayResultWrap payResultWrap) {
                // -1 equals Activity.RESULT_OK, reported to the caller before the payment status
                // is checked.
                setResult(-1);
                // The status code is compared ignoring case, so "success" also counts; only this
                // case logs the tracking event and finishes the activity.
                if (payResultWrap.paymentStatus.code.equalsIgnoreCase("SUCCESS")) {
                    ADTracker.onEvent("recharge_bank_card_success",null);
                    finish();
                }
                // The result screen is opened for every status, including after finish() in the
                // success case.
                ApiUtils.getApi(CashdeskApi.class).startCashdeskResult(CashInWithCardActivity.this, payResultWrap);

            }

            @Override
            public void onCancel() {

            }
        }, null);
    }

    @Override
    public void onFailure(ModelError modelError) {
        ToastUtils.showLong(modelError.getMsgWithTraceCode());
    }


    private void submit() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard using the focused view's window token before the amount is sent.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // The amount is passed as the raw edit text, limited only by the input filter set in
        // initView.
        cashInWithCardPresenter.depositSubmit(addMoneyWithBankEdit.getText().toString(), mAccountType, mCurrencyCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1002 is the cashdesk request code set in depositSubmited
        if (requestCode == Constant.ActRequestCode.REQUEST_CODE_TRADE_DETAIL && resultCode == RESULT_OK) {
            this.finish();
        }
    }
}
