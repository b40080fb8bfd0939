/*
 * Lets the user type a custom cash-withdrawal amount, checks it on every edit and passes the
 * resulting total on to CashOutActivity. The text watcher set up in initView applies a 2500 cap
 * and a multiple-of-50 rule. For a valid amount it either enables Next at once or, when account
 * info came with the intent, calls calculateFee. That fee result, returned on an IO task, sets the
 * fee text, totalAmount and the Next button. initData reads the account info and shows the
 * balance, and Next runs cashOutSubmit, which sends totalAmount and closes this screen.
 */
package com.evdatro.android.eatm.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.api.EatmApi;
import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.sva.AcctInfo;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.util.NumberFormatUtil;

import java.math.BigDecimal;

/**
 * Opened from the Other tile of CashOutSetActivity, which passes the account info as an extra that
 * may be null.
 */
public class CashOutInputActivity extends BaseActivity {

    /**
     * Typed amount plus fee. It holds the typed amount until a fee response for that amount
     * succeeds. For example, 500 typed with a fee of 5.25 gives 505.25.
     */
    private double totalAmount;

    private GBaseTitle cashOutTitle;
    private EditText editAmount;
    private ImageView imageClose;
    private TextView tvSetAmount;
    private TextView tvCashOutBalanceTv;
    private TextView tvInputError;
    private TextView tvCashOutFee;
    private TextView tvCashOutTotal;
    private TextView cashOutSetNext;
    /**
     * Account from the intent extra, or null when none was passed. Null skips the fee request,
     * enables Next for any valid amount and leaves the currency out of cashOutSubmit.
     */
    private AcctInfo accountInfo;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_cash_out_input;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        cashOutTitle = findViewById(R.id.cash_out_title);
        editAmount = findViewById(R.id.edit_amount);
        imageClose = findViewById(R.id.image_close);
        tvSetAmount = findViewById(R.id.eatm_cash_out_set_amount);
        tvCashOutBalanceTv = findViewById(R.id.tv_cash_out_balance_tv);
        tvInputError = findViewById(R.id.cash_out_input_error_tv);
        tvCashOutFee = findViewById(R.id.tv_cash_out_fee);
        cashOutSetNext = findViewById(R.id.cash_out_set_next);
        //ui初始化
        cashOutTitle.setTitle(StringResource.getStringByKey("eatm_cashout_page_title", "Cash Withdraw"));
        tvSetAmount.setText(StringResource.getStringByKey("eatm_cashout_input_page_title1", "Set Amount"));
        cashOutSetNext.setText(StringResource.getStringByKey("eatm_cashout_page_show_qr_button", "Show QR Code"));
        String hint = StringResource.getStringByKey("eatm_cashout_input_page_input_placeholder", getString(R.string.cash_out_input_int));
        editAmount.setHint(hint);
        // Only afterTextChanged does any work. It runs on every edit, including the clear done by
        // the close icon.
        editAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    imageClose.setVisibility(View.VISIBLE);
                    // The whole text is parsed as a whole number, so amounts here are integer
                    // units. For example, 350 passes and 375 fails the multiple-of-50 rule.
                    long amount = Long.parseLong(s.toString());
                    // 校验规则
                    // 最大2500
                    if (amount > 2500) {
                        tvInputError.setVisibility(View.VISIBLE);
                        tvInputError.setText(StringResource.getStringByKey("eatm_cashout_input_maxinum_tips", "Maximum withdrawal amount of AED 2500"));
                        cashOutSetNext.setEnabled(false);
                    } else if (amount % 50 != 0) {
                        //提现金额必须是50的倍数
                        tvInputError.setVisibility(View.VISIBLE);
                        tvInputError.setText(StringResource.getStringByKey("eatm_cashout_input_format_tips", getString(R.string.eatm_cashout_input_format_tips)));
                        cashOutSetNext.setEnabled(false);
                    } else {
                        //正常
                        tvInputError.setVisibility(View.GONE);
                        // Set to the bare amount first, so a later fee failure leaves the typed
                        // amount here rather than a total for an earlier amount.
                        totalAmount = amount;
                        // With account info, Next stays off until a successful fee response turns
                        // it on.
                        cashOutSetNext.setEnabled(accountInfo == null);
                        // A fee is requested only when account info came with the intent. Without
                        // it, Next is enabled and totalAmount is the typed amount.
                        if (accountInfo != null) {
                            calculateFee(s);
                        }
                    }
                } else {
                    // Clearing the field hides the error and disables Next.
                    tvInputError.setVisibility(View.GONE);
                    imageClose.setVisibility(View.GONE);
                    cashOutSetNext.setEnabled(false);
                }
            }
        });
        // Clearing the text fires the watcher, which also hides this icon and disables Next.
        imageClose.setOnClickListener(v -> {
            // 点击 x
            editAmount.setText("");
            tvInputError.setVisibility(View.GONE);
        });

        cashOutSetNext.setOnClickListener(v -> {
            // Rapid repeat taps are ignored so the next screen is not started twice.
            if (CheckClickUtil.isFastClick()) return;
            cashOutSubmit();
        });
    }

    /**
     * 提交输入的提现金额
     */
    private void cashOutSubmit() {
        // Sends a flag, the currency when known and totalAmount as a double. finish removes this
        // screen from the back stack.
        Intent intent = new Intent(this, CashOutActivity.class);
        intent.putExtra("intent_cash_out_set", true);
        if (accountInfo != null) {
            intent.putExtra("intent_cash_out_currency", accountInfo.currencyCode);
        }
        intent.putExtra("intent_cash_out_amount", totalAmount);
        startActivity(intent);
        finish();
    }

    private void calculateFee(Editable s) {
        // The fee is fetched on an IO thread. onSuccess then updates the views and totalAmount,
        // or shows the error and leaves Next off.
        final String input = s.toString();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<HundunAmount>>() {
            @Override public ApiResult<HundunAmount> doInBackground() throws Throwable {
                // BigDecimal keeps the typed amount exact for the request. accountInfo is non-null
                // here because the watcher calls this method only then.
                return EatmApi.inst.calculateCustomerFee(HundunAmount.with(new BigDecimal(input), accountInfo.currencyCode));
            }

            @Override public void onSuccess(ApiResult<HundunAmount> result) {
                if (!input.equals(editAmount.getText().toString())) return;
                result.onError(error -> ToastUtils.showLong(error.show()));
                result.onSuccess(feeAmount -> {
                    // Example: input 1000 with a fee of 10 gives 1010. If availableBalance is
                    // 1005, the exceed message shows and Next stays off.
                    totalAmount = new BigDecimal(input).doubleValue() + feeAmount.amount.doubleValue();
                    String formatFeeAmount = NumberFormatUtil.keepTwoDecimals(feeAmount.amount.doubleValue(), true);
                    String showFeeAmount = String.format("%s: %s", StringResource.getStringByKey("eatm_cashout_page_fee", "Fee"), formatFeeAmount);
                    tvCashOutFee.setText(showFeeAmount);
                    // Checked against availableBalance, not balance. Next is enabled only when the
                    // total is within it.
                    if (totalAmount > accountInfo.availableBalance.doubleValue()) {
                        tvInputError.setVisibility(View.VISIBLE);
                        tvInputError.setText(StringResource.getStringByKey("eatm_cashout_input_exceed_tips", getString(R.string.eatm_cashout_input_exceed_tips)));
                        cashOutSetNext.setEnabled(false);
                    } else {
                        cashOutSetNext.setEnabled(true);
                    }
                });
            }
        });

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Read once when data loads. A missing extra leaves accountInfo null and the balance
            // view unchanged.
            accountInfo = (AcctInfo) intent.getSerializableExtra("intent_cash_out_account_info");
            if (accountInfo != null) {
                // Displays balance, while calculateFee checks against availableBalance.
                String showBalanceText = NumberFormatUtil.keepTwoDecimals(accountInfo.balance.doubleValue(), true);
                String balanceTitle = StringResource.getStringByKey("eatm_cashout_page_balance", "Balance");
                String formatBalance = String.format("%s: %s %s", balanceTitle, accountInfo.currencyCode, showBalanceText);
                tvCashOutBalanceTv.setText(formatBalance);
            }
        }
    }
}
