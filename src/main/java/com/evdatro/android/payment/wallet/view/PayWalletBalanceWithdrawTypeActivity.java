/*
 * Lets the user pick between two ways of withdrawing a wallet balance: transfer to a bank account
 * or cash out. Taps are debounced and routed by a numeric type. Bank transfer goes through
 * WithdrawApi, whose callback closes this screen with RESULT_OK on success, and cash out goes
 * through WalletApi. The presenter callbacks form a chain: an existing order is stored, its amount
 * is sent for fee calculation, and the fee result opens the cash-out page for that stored order;
 * otherwise the cash-out setup page opens. The title and option labels come from dynamic page
 * elements through a PageDynDelegate.
 */
package com.evdatro.android.payment.wallet.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.eatm.view.CashOutActivity;
import com.evdatro.android.eatm.view.CashOutSetActivity;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.payment.wallet.api.WalletApi;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.payment.wallet.domain.values.cash.CashOutFeeBean;
import com.evdatro.android.payment.wallet.domain.values.cashorder.CashOrderItemBean;
import com.evdatro.android.payment.wallet.presenter.PayWalletWithdrawTypePresent;
import com.evdatro.android.payment.withdraw.api.WithdrawApi;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.ralrara.android.common.util.SharePreferencesUtil;

public class PayWalletBalanceWithdrawTypeActivity extends BaseActivity implements View.OnClickListener, PayWalletWithdrawTypePresent.View, PageDyn {
    PayWalletWithdrawTypePresent payWalletWithdrawTypePresent;
    protected PageDynDelegate pageDynDelegate;
    private CashOrderItemBean orderItemBean;
    private static final String TAG = "PayWalletBalanceWithdrawTypeActivity";

    public PayWalletBalanceWithdrawTypeActivity() {
        // The delegate is built at construction so it already exists when initView passes this
        // activity to its onCreate.
        this.pageDynDelegate = new PageDynDelegate(this);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.wallet_balance_withdraw_type_aty;
    }

    @Override
    protected void initData() {
    }

    /**
     * initView calls this first, so payWalletWithdrawTypePresent is set before
     * onCashOutGetProcessingOrderSuccess needs it for the fee calculation.
     */
    protected void initPresenter() {
        ApplicationService applicationService = ApplicationService.builder().build();
        payWalletWithdrawTypePresent = new PayWalletWithdrawTypePresent(applicationService, this);

    }

    @Override
    protected void initView(Bundle viewState) {
        this.initPresenter();
        this.findViewById(R.id.wallet_balance_withdraw_bank).setOnClickListener(this);
        this.findViewById(R.id.wallet_balance_withdraw_cash).setOnClickListener(this);
        // Hands this activity, as the PageDyn whose pageId and updateUIElements the delegate can
        // use, to the delegate after the click listeners are in place.
        pageDynDelegate.onCreate(this);
    }

    @Override
    public void onClick(View v) {
        // A repeated tap inside the debounce window is dropped, so a double tap cannot start two
        // withdrawal flows.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.wallet_balance_withdraw_bank) {
            this.performVerifyJump(0);
        } else if (id == R.id.wallet_balance_withdraw_cash) {
            this.performVerifyJump(1);
        }
    }

    private void performVerifyJump(int type) {
        // Only 0 is tested; every other value, not just 1, opens the cash-out path.
        if (type == 0) {
            toTransferToBank();
        } else {
            toCashOutPage();
        }
    }

    private void toCashOutPage() {
        ApiUtils.getApi(WalletApi.class).cashout(this);
    }

    private void toTransferToBank() {
        WithdrawApi api = ApiUtils.getApi(WithdrawApi.class);
        // The callback's finish flag is not used. Only success leads to RESULT_OK and closing this
        // screen, so the caller learns the withdrawal completed.
        api.withdraw(this, (success, finish) -> {
            if (success) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result becomes OK when the returned result is OK, or whenever the request code is 1
        // whatever the result code. This screen stays open in both cases.
        if (resultCode == Activity.RESULT_OK || requestCode == 1) {
            setResult(Activity.RESULT_OK);
        }
    }


    @Override
    public void onCashOutGetProcessingOrderSuccess(CashOrderItemBean cashOrderItemBean) {
        // A non-null order is kept in orderItemBean because calculateCustomerFeeBack reads it
        // later. A null order skips the fee step and goes to the setup page.
        if (cashOrderItemBean != null) {
            orderItemBean = cashOrderItemBean;
            double orderAmount;
            try {
                // The amount arrives as a string. For example "12.50" parses to 12.5, while "" or
                // "abc" throws and falls back to 0.0.
                orderAmount = Double.parseDouble(cashOrderItemBean.amount.amount);
            } catch (NumberFormatException e) {
                orderAmount = 0.00d;
            }
            payWalletWithdrawTypePresent.calculateCustomerFee(orderAmount);
        } else {
            // This branch closes the loading dialog before leaving for the setup page.
            dismissProcessingDialog();
            jumpToCashOutSetPage();
        }
    }

    @Override
    public void onCashOutGetProcessingOrderFailure(ModelError error) {
        // Any failure to fetch the order leads to the setup page; the error is not shown to the
        // user.
        jumpToCashOutSetPage();
    }

    @Override
    public void calculateCustomerFeeBack(CashOutFeeBean cashOutFeeBean) {
        // This depends on orderItemBean having been stored by onCashOutGetProcessingOrderSuccess
        // earlier in the same chain.
        String globalId = orderItemBean.globalId;
        // A missing "cash_out_pcct" entry reads as "", so the user is sent to the setup page
        // instead of the cash-out page.
        String pcct = SharePreferencesUtil.getString(this, "cash_out_pcct", "");
        if (TextUtils.isEmpty(pcct)) {
            jumpToCashOutSetPage();
        } else {
            Intent intent = new Intent(PayWalletBalanceWithdrawTypeActivity.this, CashOutActivity.class);
            intent.putExtra("intent_globalId", globalId);
            intent.putExtra("intent_pcct", pcct);
            intent.putExtra("intent_cash_out_currency", orderItemBean.amount.currency);
            double amount;
            try {
                // The amount passed on is the order amount plus the fee. For example "100.00" with
                // a fee of 2.5 gives 102.5. A non-numeric order amount makes the whole value 0.0,
                // fee included.
                amount = Double.parseDouble(orderItemBean.amount.amount) + cashOutFeeBean.amount;
            } catch (NumberFormatException e) {
                amount = 0.00d;
            }
            intent.putExtra("intent_cash_out_amount", amount);
            startActivity(intent);
        }
    }

    @Override
    public void showProcessingDialog() {
        LoadingDialog.showLoading(this, null, true);
    }

    @Override
    public void dismissProcessingDialog() {
        LoadingDialog.finishLoading();
    }

    private void jumpToCashOutSetPage() {
        Intent intent = new Intent(this, CashOutSetActivity.class);
        startActivity(intent);
    }

    @Override
    public PageID pageId() {
        return PageID.with("/sdk/banlance/withdraw");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> modelErrorStaticUIElementResult) {
        // Only a successful right value touches the views, so an error keeps the layout's own
        // text. Any key absent from the element set leaves its view unchanged.
        modelErrorStaticUIElementResult.rightValue().foreach(staticUIElement -> {
            //设置标题
            staticUIElement.elementOfKey("/sdk/balance/withdraw/title").foreach(((GBaseTitle) findViewById(R.id.withdraw_title))::setTitle);
            staticUIElement.elementOfKey("/sdk/balance/withdraw/transfertobankcard").foreach(((TextView) findViewById(R.id.wallet_transfer_to_bank_card))::setText);
            staticUIElement.elementOfKey("/sdk/balance/withdraw/withdrawcash").foreach(((TextView) findViewById(R.id.withdraw_cash))::setText);
        });
    }

    /**
     * Loading the dynamic text needs no visible progress on this screen.
     */
    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }
}
