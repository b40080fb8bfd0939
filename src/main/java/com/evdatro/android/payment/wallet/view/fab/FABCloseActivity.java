/*
 * Shows a screen for closing the FAB that displays the basic account's balance and offers two ways
 * to move it out: a withdrawal started through WithdrawApi, or a transfer to a mobile number.
 * AccountPresenter is created in initView and asked for account info on every onResume. Its
 * callbacks drive the loading dialog, the error dialog and the balance text. The first successful
 * result sets a baseline balance in mBalance. Any later result that is lower by more than 0.009
 * finishes the activity, so coming back after money has left the account closes this screen.
 */
package com.evdatro.android.payment.wallet.view.fab;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.wallet.domain.service.ApplicationService;
import com.evdatro.android.hundun.dto.Transactions;
import com.evdatro.android.hundun.dto.account.AccountInfo;
import com.evdatro.android.hundun.dto.account.AccountType;
import com.evdatro.android.payment.wallet.presenter.AccountPresenter;
import com.evdatro.android.payment.wallet.view.R;
import com.evdatro.android.payment.wallet.view.util.ErrorUtils;
import com.evdatro.android.payment.withdraw.api.WithdrawApi;
import com.evdatro.android.transfer.view.MobileTransferInputNumActivity;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.ralrara.android.common.util.NumberFormatUtil;
import com.ralrara.android.common.util.StringUtil;

import java.util.List;

/**
 * 关闭FAB
 */
public class FABCloseActivity extends BaseActivity implements View.OnClickListener, AccountPresenter.View {

    private GBaseTitle title;
    private AccountPresenter presenter;
    /**
     * Formatted balance text for display; it stays "0.00" until a basic-account entry arrives.
     */
    private String balance = "0.00";
    /**
     * Baseline balance, where -1 means no baseline has been recorded yet. It is set once, from the
     * first basic-account result, and later results are compared against it.
     */
    private double mBalance = -1;
    private TextView tv_close_tip,
            tv_close_balance_value,
            tv_close_balance_key,
            tv_close_solution,
            tv_close_transfer,
            tv_close_give_up;

    @Override
    protected int setResLayoutId() {
        return R.layout.layout_act_fab_close;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ApplicationService applicationService = ApplicationService.builder().build();
        presenter = new AccountPresenter(this);
        title = findViewById(R.id.title_fab_close);

        tv_close_tip = findViewById(R.id.tv_close_tip);
        tv_close_balance_value = findViewById(R.id.tv_close_balance_value);
        tv_close_balance_key = findViewById(R.id.tv_close_balance_key);
        tv_close_solution = findViewById(R.id.tv_close_solution);
        tv_close_transfer = findViewById(R.id.tv_close_transfer);
        tv_close_give_up = findViewById(R.id.tv_close_give_up);

        tv_close_transfer.setOnClickListener(this);
        tv_close_give_up.setOnClickListener(this);
        title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title.setTitle(StringResource.getStringByKey("wallet_fab_des_close", R.string.wallet_fab_des_close));

        tv_close_tip.setText(StringResource.getStringByKey("wallet_fab_close_tip", R.string.wallet_fab_close_tip));
        tv_close_balance_key.setText(StringResource.getStringByKey("wallet_balance_s_aed", R.string.wallet_balance_s_aed));
        tv_close_solution.setText(StringResource.getStringByKey("wallet_fab_close_solution", R.string.wallet_fab_close_solution));
        tv_close_transfer.setText(StringResource.getStringByKey("wallet_fab_close_transfer_balance", R.string.transfer_to_bank_account));
        tv_close_give_up.setText(StringResource.getStringByKey("wallet_fab_close_transfer_give_up", R.string.transfer_to_mobile));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queries again on every resume, not only at creation, so a return from the withdraw or
        // transfer screen refreshes the balance and runs the finish check in
        // queryAccountInfoSuccess.
        presenter.queryAccountInfo();
    }

    @Override
    public void onClick(View v) {
        // Drops taps that come too fast after the previous one, so a double tap cannot start the
        // withdrawal or the transfer screen twice.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_close_transfer) {
            ApiUtils.getApi(WithdrawApi.class).withdraw(this);
        } else if (id == R.id.tv_close_give_up) {
            startActivity(new Intent(mContext, MobileTransferInputNumActivity.class));
        }
    }

    private void goToTransferPage() {
        CapCtrl.processDataWithTrust("route://native/transfer/select");
    }

    private void showGiveUpDialog() {
        DialogUtils.showDialog(
                mContext,
                StringResource.getStringByKey("wallet_fab_close_transfer_give_up_confirm",
                        mContext .getString(R.string.wallet_fab_close_transfer_give_up_confirm))
                , StringResource.getStringByKey("wallet_fab_cancel", mContext.getString(R.string.wallet_fab_cancel))
                , StringResource.getStringByKey("wallet_fab_ok", mContext.getString(R.string.wallet_fab_ok))
                , true
                , view -> { }
                , view -> {
                    Intent intent = new Intent(FABCloseActivity.this, FABCloseConfirmActivity.class);
                    startActivity(intent);
                });

    }

    @Override
    public void startLoading() {
        LoadingDialog.showLoading(this, "", true);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void queryAccountInfoSuccess(List<AccountInfo> accountInfoList) {
        // Only entries whose accountType is the same reference as AccountType.basic() are used;
        // other types are skipped. An empty list changes nothing.
        for (int i = 0; i < accountInfoList.size(); i++) {
            AccountInfo accountInfo = accountInfoList.get(i);
            if (AccountType.basic() == accountInfo.accountType) {
                balance = NumberFormatUtil.fmtMicrometer(String.valueOf(accountInfo.balance));
                tv_close_balance_value.setText(balance);
                // tempB stays -1 when reading the balance as a double throws, for example on a
                // null balance; the failure is only logged.
                double tempB = -1;
                try {
                    tempB = accountInfo.balance.doubleValue();
                } catch (Exception e) {
                    Log.e("LIB_WALLET", "queryAccountInfoSuccess AED Exception = " + e.getMessage());
                }
                // A baseline still near the -1 marker (within 0.01) means this is the first usable
                // result. For example, a first balance of 150.00 makes mBalance 150.0.
                if (Math.abs(mBalance + 1) < 0.01) {
                    mBalance = tempB;
                }
                // With a baseline of 150.0, a later balance of 100.0 gives 50.0 > 0.009, so the
                // screen finishes. An equal or higher balance leaves it open. The small tolerance
                // keeps double rounding from counting as a drop.
                if (mBalance - tempB > 0.009) {
                    finish();
                }
            }
        }
    }

    @Override
    public void showModelError(String error) {
        // Null or empty messages are ignored and no dialog appears.
        if (!TextUtils.isEmpty(error)) {
            DialogUtils.showDialog(mContext, error);
        }
    }

    @Override
    public void billListBack(Transactions bill) {

    }
}
