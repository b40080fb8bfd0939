/*
 * Lets the user enter an amount and withdraw it from their wallet balance to a bank account.
 * initView binds the views, sets CMS texts with local fallbacks and wires the listeners. initData
 * then creates three presenters that share one ApplicationService, and requests the balance and
 * the saved bank cards. The presenters answer through the View methods. showBalance stores the
 * balance, refreshData or noRefreshData sets up the bank row, and calculateFeeSuccess opens a
 * confirm dialog that starts the withdrawal. transferSuccess then opens the cashdesk and, once the
 * payment finishes, the progress screen; exits report to the static
 * WithdrawApiImpl.withdrawCallback, which is then cleared.
 */
package com.evdatro.android.withdraw.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.CmsDyn;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.filter.DecimalFilter;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.android.widget.view.PaybyTitleView;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.evdatro.android.withdraw.domain.service.ApplicationService;
import com.evdatro.android.withdraw.domain.value.AccountHolderName;
import com.evdatro.android.withdraw.domain.value.BankCardData;
import com.evdatro.android.withdraw.domain.value.BankName;
import com.evdatro.android.withdraw.domain.value.CalculateFeeResp;
import com.evdatro.android.withdraw.domain.value.CardId;
import com.evdatro.android.withdraw.domain.value.IBAN;
import com.evdatro.android.withdraw.domain.value.Money;
import com.evdatro.android.withdraw.domain.value.TransferSubmitData;
import com.evdatro.android.withdraw.presenter.BankCardListPresenter;
import com.evdatro.android.withdraw.presenter.WithdrawInputMoneyPresenter;
import com.evdatro.android.withdraw.presenter.WithdrawPresenter;
import com.evdatro.android.withdraw.view.monitor.CountlyData;
import com.evdatro.android.withdraw.view.monitor.CountlyManager;
import com.evdatro.android.withdraw.view.utils.BitmapUtils;
import com.evdatro.cashdesk.api.CashDeskBootConfig;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.PaymentResultCallback;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.KeyboardUtils;
import com.evdatro.lego.android.base.utils.NumberUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WithdrawInputMoneyActivity extends BaseActivity implements BankCardListPresenter.View, WithdrawInputMoneyPresenter.View, WithdrawPresenter.View {
    /**
     * Created in initData; each presenter reports back to this activity as its View.
     */
    protected BankCardListPresenter bankCardListPresenter;
    protected WithdrawInputMoneyPresenter withdrawInputMoneyPresenter;
    protected WithdrawPresenter withdrawPresenter;
    private PaybyTitleView mWithdrawTitle;
    private TextView mWithdrawToTitle;
    private TextView mWithdrawDescTitle;
    private TextView mTvAmountExceeds;
    private TextView mTvTransferAll;
    private EditText mWithdrawInputMoney;
    private TextView mWithdrawBalance;
    private Button mWithdrawConfirm;
    private RelativeLayout withdrawBankIconRl;
    private LinearLayout ttbWithdrawBankRootLl;
    private ImageView withdrawIvAdd, withdrawIvBank;
    private TextView withdrawTvHolderName;
    private TextView withdrawIbanNum;
    private TextView withdrawBankName;
    private PaybyIconfontTextView addRightArrow;
    private TextView withdrawTips, withdrawTips1, withdrawTips2;
    private LinearLayout mCashinWithCardRoot;
    private PaybyRecyclerView mAdBanner;

    /**
     * Built from the typed text when confirm passes validation, then passed to calculateFee.
     */
    Money money;
    /**
     * Stays zero until showBalance replaces it; verParameter treats a zero balance as not yet
     * loaded and calls init again.
     */
    Money balance = Money.with(new BigDecimal("0"), "AED");

    /**
     * Chooses what tapping the bank row opens: true (set by refreshData) opens the account
     * chooser, false opens the add-account screen.
     */
    private boolean hasBankList = false;
    /**
     * Selected withdrawal target, null until refreshData or a chooser result sets it; an empty
     * cardId sends the confirm dialog down the new-account path.
     */
    private BankCardData bankCardData;
    private List<BankCardData> bankList;
    /**
     * Filled by saveFullName and forwarded to the choose and add account screens.
     */
    String fullName;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_with_draw_input_money;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mWithdrawTitle = findViewById(R.id.withdraw_title);

        mWithdrawToTitle = findViewById(R.id.withdraw_to_title);
        mWithdrawInputMoney = findViewById(R.id.withdraw_input_money);
        mWithdrawBalance = findViewById(R.id.withdraw_balance);
        mWithdrawConfirm = findViewById(R.id.withdraw_confirm);
        mCashinWithCardRoot = findViewById(R.id.cashin_with_card_root);
        mWithdrawDescTitle = findViewById(R.id.withdraw_desc_title);
        mTvAmountExceeds = findViewById(R.id.tv_amount_exceeds);
        mTvTransferAll = findViewById(R.id.tv_transfer_all);
        mAdBanner = findViewById(R.id.ad_banner);
        withdrawBankIconRl = findViewById(R.id.withdraw_bank_icon_rl);
        ttbWithdrawBankRootLl = findViewById(R.id.ttb_withdraw_bank_root_ll);
        withdrawIvAdd = findViewById(R.id.withdraw_iv_add);
        withdrawIvBank = findViewById(R.id.withdraw_iv_bank);
        withdrawTvHolderName = findViewById(R.id.withdraw_tv_holder_name);
        withdrawIbanNum = findViewById(R.id.withdraw_iban_num);
        withdrawBankName = findViewById(R.id.withdraw_bank_name);
        addRightArrow = findViewById(R.id.add_right_arrow);

        withdrawTips = findViewById(R.id.withdraw_tips);
        withdrawTips1 = findViewById(R.id.withdraw_tips_1);
        withdrawTips2 = findViewById(R.id.withdraw_tips_2);


        // Clips the card container to a rounded rectangle with a 4dp radius; the outline is
        // rebuilt from the view's current width and height each time it is queried.
        mCashinWithCardRoot.setClipToOutline(true);
        mCashinWithCardRoot.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), getResources().getDimensionPixelSize(R.dimen.dimens_4dp));
            }
        });

        initPageTextFromCms();

        setClickListener();
        // Installs CMS-driven dynamic content into the banner list, keyed by page
        // "withdraw_input_money" and protocol "1.0.0".
        new CmsDyn(PageKey.with("withdraw_input_money"), PageProtocolVersion.with("1.0.0")).install(mAdBanner);

    }

    private void setClickListener() {
        // Reports a not-completed result (false) to the shared callback, then nulls it so later
        // exits cannot report it again. onBackPressed does the same.
        mWithdrawTitle.setLeftClickListener(v -> {
            if (WithdrawApiImpl.withdrawCallback != null) {
                WithdrawApiImpl.withdrawCallback.onResult(false, "");
                WithdrawApiImpl.withdrawCallback = null;
            }
            finish();
        });

        mWithdrawTitle.setRightIconClickListener(v -> {
            // 查看历史转账记录
            String url = StringResource.getStringByKey("/sdk/withdraw/transferToBank/historyUrl", "");
            if (!TextUtils.isEmpty(url)) {
                CapCtrl.processDataWithTrust(url);
            } else {
                TransferHistoryActivity.startTransferHistoryList(WithdrawInputMoneyActivity.this);
            }
            CountlyManager.logEvent(CountlyData.builder()
                    .eventName("click")
                    .pagePosition("Withdraw-withdrawViaBankAccount-View withdrawal history")
                    .iconPosition("View withdrawal history")
                    .desCN("点击查看历史转账记录")
                    .desEN("click_View_withdrawal_history")
                    .build());
        });
        //全部余额转账
        mTvTransferAll.setOnClickListener(view -> {
            // Fills the field with the whole balance to two decimals and moves the caret to its
            // end. The exceeds hint is hidden because the full balance cannot be above itself.
            String s = NumberUtils.format(balance.getAmount().doubleValue(), false, 2);
            mWithdrawInputMoney.setText(String.format("%s", s));
            mWithdrawInputMoney.setSelection(s.length());
            mTvAmountExceeds.setVisibility(View.GONE);
            CountlyManager.logEvent(CountlyData.builder()
                    .eventName("click")
                    .pagePosition("Withdraw-withdrawViaBankAccount-TransferAll")
                    .iconPosition("TransferAll")
                    .desCN("点击全部余额转")
                    .desEN("click_withdrawViaBankAccount_TransferAll")
                    .build());
        });
        //选择银行卡
        ttbWithdrawBankRootLl.setOnClickListener(view -> {
            if (hasBankList) {
                // Passes a new ArrayList holding the current bank list, together with the holder
                // name.
                WithdrawChooseAccountActivity.withdrawChooseAccount(this, new ArrayList<>(bankList), fullName);
            } else {
                WithdrawToAddAccountActivity.withdrawWithAddAccount(this, fullName);
            }
        });

        mWithdrawInputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Confirm is enabled only while the field has text and a card is selected. With a
                // balance loaded but no card, typing leaves the button disabled.
                mWithdrawConfirm.setEnabled(!TextUtils.isEmpty(editable) && bankCardData != null);

            }
        });


    }

    /**
     * 页面文本
     */
    private void initPageTextFromCms() {
        //标题
        mWithdrawTitle.setTitle(StringResource.getStringByKey("withdraw_page_title",
                R.string.withdraw_title));

        setText(mWithdrawConfirm, "confirm_first_upper", R.string.ttb_btn_confirm);
        setText(mWithdrawDescTitle, "withdraw_amount_aed", R.string.withdraw_amount_aed);
        setText(mTvAmountExceeds, "/sdk/withdraw/transferToBank/amountExceeds", R.string.ttb_enter_amount_exceeds);
        setText(mTvTransferAll, "/sdk/withdraw/transferToBank/transferAll", R.string.ttb_transfer_all);
        mWithdrawToTitle.setText(StringResource.getStringByKey("ttb_withdraw_to", getString(R.string.withdraw_to)));
        withdrawTips.setText(StringResource.getStringByKey("ttb_withdraw_tips_title", getString(R.string.withdraw_tips)));
        withdrawTips1.setText(StringResource.getStringByKey("ttb_withdraw_tips_1", getString(R.string.withdraw_tips_1)));
        withdrawTips2.setText(StringResource.getStringByKey("ttb_withdraw_tips_2", getString(R.string.withdraw_tips_2)));
    }


    @Override
    protected void initData() {
        ApplicationService applicationService = ApplicationService.builder().build();
        withdrawInputMoneyPresenter = new WithdrawInputMoneyPresenter(applicationService, this);
        bankCardListPresenter = new BankCardListPresenter(applicationService, this);
        withdrawPresenter = new WithdrawPresenter(applicationService, this);


        withdrawInputMoneyPresenter.init();
        showBalance(balance);

        // Input passes DecimalFilter and is capped at 10 characters in total.
        mWithdrawInputMoney.setFilters(new InputFilter[]{new DecimalFilter(), new InputFilter.LengthFilter(10)});
        mWithdrawInputMoney.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Resets the red color set by showAmountExceedsError once the field gains focus. A
                // click also hides the exceeds hint.
                mWithdrawInputMoney.setTextColor(getResources().getColor(R.color.color_d9000000));
            }
        });
        mWithdrawInputMoney.setOnClickListener(v -> {
            mWithdrawInputMoney.setTextColor(getResources().getColor(R.color.color_d9000000));
            mTvAmountExceeds.setVisibility(View.GONE);
        });

        mWithdrawConfirm.setOnClickListener(v -> {

            // verParameter rejects bad amounts first. The text is then parsed again and paired
            // with the balance currency. calculateFee replies through calculateFeeSuccess or
            // calculateFeeFail.
            if (!verParameter(mWithdrawInputMoney.getText().toString())) {
                return;
            }

            money = Money.with(new BigDecimal(mWithdrawInputMoney.getText().toString()), balance.getCurrency());

            withdrawPresenter.calculateFee(money);

        });
        // Bank cards arrive through refreshData, or noRefreshData when none exist.
        bankCardListPresenter.queryBankCardList();
    }


    /**
     * Opens a centered dialog that cannot be cancelled, showing the receive amount and fee from
     * the fee response. Its confirm button either starts the withdrawal or, when nothing would be
     * received, only closes the dialog.
     */
    private void showWithdrawConfirmDialog(CalculateFeeResp resp) {
        KeyboardUtils.hideSoftInput(this);
        ViewHolder viewHolder = new ViewHolder(R.layout.ttb_withdraw_confirm_dialog);
        DialogPlus dialogPlus = DialogPlus.newDialog(this).setContentHolder(viewHolder)
                .setShowTitle(false)
                .setGravity(Gravity.CENTER)
                .setInAnimation(R.anim.widget_dialog_fade_in)
                .setOutAnimation(R.anim.widget_dialog_fade_out)
                .setCancelable(false)
                .create();
        View viewBg = viewHolder.getBackgroundView();
        viewBg.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        TextView titleTv = viewBg.findViewById(R.id.ttb_confirm_dialog_title);
        TextView willReceiveTv = viewBg.findViewById(R.id.ttb_withdraw_you_will_receive);
        TextView willReceiveMoneyTv = viewBg.findViewById(R.id.ttb_withdraw_receive_amount);
        TextView feeTv = viewBg.findViewById(R.id.ttb_withdraw_fee);
        TextView feeMoneyTv = viewBg.findViewById(R.id.ttb_withdraw_fee_amount);
        TextView cancelTv = viewBg.findViewById(R.id.ttb_withdraw_dialog_cancel);
        TextView confirmTv = viewBg.findViewById(R.id.ttb_withdraw_dialog_confirm);
        RelativeLayout relativeLayout = viewBg.findViewById(R.id.ttb_withdraw_root_rl);
        relativeLayout.setClipToOutline(true);
        relativeLayout.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy4dp);


        //设置弹框文本
        titleTv.setText(StringResource.getStringByKey("ttb_confirm_dialog_title", R.string.ttb_confirm_your_withdraw_title));
        willReceiveTv.setText(StringResource.getStringByKey("ttb_withdraw_you_will_receive", R.string.ttb_withdraw_you_will_receive));
        feeTv.setText(StringResource.getStringByKey("ttb_withdraw_fee", R.string.ttb_withdraw_fee));
        cancelTv.setText(StringResource.getStringByKey("ttb_withdraw_dialog_cancel", R.string.ttb_withdraw_cancel));
        confirmTv.setText(StringResource.getStringByKey("ttb_withdraw_dialog_confirm", R.string.ttb_withdraw_confirm));
        boolean ishowCancel = false;
        // Both amounts are formatted to two decimals and shown after their currency code, for
        // example "AED 95.00".
        String s1 = NumberUtils.format(resp.receiveAmount.getAmount().doubleValue(), true, 2);
        String s2 = NumberUtils.format(resp.feeAmount.getAmount().doubleValue(), true, 2);
        willReceiveMoneyTv.setText(String.format("%s %s", resp.receiveAmount.getCurrency(), s1));
        feeMoneyTv.setText(String.format("%s %s", resp.feeAmount.getCurrency(), s2));
        // With a receive amount of zero or less, such as -2.00, the dialog shows "0.00", hides
        // cancel and relabels confirm, which then only dismisses.
        ishowCancel = resp.receiveAmount.getAmount().doubleValue() <= 0;
        if (ishowCancel) {
            willReceiveMoneyTv.setText(String.format("%s %s", resp.receiveAmount.getCurrency(), "0.00"));
            cancelTv.setVisibility(View.GONE);
            confirmTv.setText(StringResource.getStringByKey("ttb_withdraw_cancel_withdraw", getString(R.string.ttb_withdraw_cancel_withdraw)));
        }

        cancelTv.setOnClickListener(v -> {
            dialogPlus.dismiss();
        });

        // Effectively final copy so the click lambda can read the flag.
        boolean finalIshowCancel = ishowCancel;
        confirmTv.setOnClickListener(v -> {
            dialogPlus.dismiss();
            if (!finalIshowCancel) {
                // An empty cardId starts a withdrawal to a new account from holder name, IBAN and
                // bank name; otherwise the saved card id is used. Both paths send the response's
                // orderAmount and receiveAmount, not the typed money.
                if (TextUtils.isEmpty(bankCardData.cardId)) {
                    AccountHolderName holderName = AccountHolderName.with(bankCardData.holderName);
                    IBAN iban = IBAN.with(bankCardData.iban);
                    BankName bankname = BankName.with(bankCardData.bankName);
                    withdrawPresenter.startWithdrawWithNewAccount(holderName, iban, bankname, resp.orderAmount, resp.receiveAmount);
                } else {
                    CardId cardId = CardId.with(bankCardData.cardId);
                    withdrawPresenter.startWithdrawWithHistoryAccount(cardId, resp.orderAmount, resp.receiveAmount);
                }

            }
        });
        dialogPlus.show(true);
    }

    /**
     * Checks run in this order: empty text, amount at or below zero, zero balance, then amount
     * above the balance. With a balance of 100.00, "0" shows a toast and "150" shows the exceeds
     * hint, while "80" passes. A zero balance triggers init again and returns false without a
     * message of its own.
     */
    private boolean verParameter(String money) {
        //  校验输入金额是否为空
        if (TextUtils.isEmpty(money)) {
            ToastUtils.showLong(StringResource.getStringByKey("/sdk/withdraw/transferToBank/enterAmountError", getString(R.string.ttb_enter_amount_error)));
            return false;
        }
        // BigDecimal.compareTo ignores scale, so "0.00" also counts as zero.
        BigDecimal moneyDecimal = new BigDecimal(money);
        //  校验输入金额是否小于等于0
        if (moneyDecimal.compareTo(new BigDecimal("0")) <= 0) {
            ToastUtils.showLong(StringResource.getStringByKey("/sdk/withdraw/transferToBank/enterAmountError", getString(R.string.ttb_enter_amount_error)));
            return false;
        }
        //余额为0时，重新请求初始化
        if (balance.getAmount().compareTo(new BigDecimal("0")) == 0) {
            withdrawInputMoneyPresenter.init();
            return false;
        }
        //  校验输入金额是否大于余额
        if (moneyDecimal.compareTo(balance.getAmount()) > 0) {
            showAmountExceedsError();
            return false;
        }
        return true;
    }

    private void showAmountExceedsError() {
        // Red text marks the amount until focus or a click resets it.
        mWithdrawInputMoney.setTextColor(Color.parseColor("#FFF64543"));
        mTvAmountExceeds.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(this, null, false);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void transferSuccess(TransferSubmitData s) {


        // Opens the cashdesk in fund-out mode with the submit token, request code 1000, the page
        // title as order info and payee details hidden.
        CashDeskBootConfig configBuilder = new CashDeskBootConfig.Builder()
                .setToke(s.token.value)
                .setRequestCode(1000)
                .setIsFundout(true)
                .setOrderInfo(StringResource.getStringByKey("withdraw_page_title", R.string.withdraw_title))
                .setNeedShowPayee(false)//不需要显示收款人信息
                .build();

        CashdeskApi cashdeskApi = ApiUtils.getApi(CashdeskApi.class);
        cashdeskApi.startCashdesk(this, configBuilder, new PaymentResultCallback() {
            @Override
            public void gotoPaymentResultView(Context activityContext, PayResultWrap p1) {
                //启动转账进度页
                String transferToken = s.token.value;
                // The cashdesk's payment order number becomes the transfer id, and it is sent with
                // the submit token to the progress screen.
                String transferId = p1.paymentOrderNo;
                TransferProgressActivity.startTransferProgress(WithdrawInputMoneyActivity.this, transferId, transferToken);
            }

            @Override
            public void onCancel() {

            }
        }, null);

    }

    @Override
    public void showErrorToast(ModelError e) {
        // A non-empty trace code is appended in brackets, so message "Failed" with trace "T1"
        // becomes "Failed[T1]".
        String traceId = e.traceCode.getOrElse(() -> "");
        String errorMsg = e.message;
        if (!TextUtils.isEmpty(traceId)) {
            errorMsg += "[" + traceId + "]";
        }
        ToastUtils.showLong(errorMsg);
    }

    /**
     * Refreshing the card list uses the same blocking loading dialog as showLoading.
     */
    @Override
    public void startRefresh() {
        LoadingDialog.showLoading(this, null, false);
    }

    @Override
    public void finishRefresh() {
        LoadingDialog.finishLoading();

    }

    @Override
    public void startLoadMore() {

    }

    @Override
    public void finishLoadMore() {

    }

    @Override
    public void startRemove() {

    }

    @Override
    public void finishRemove(boolean b) {

    }

    /**
     * With no saved cards the row becomes an add-account prompt. INVISIBLE keeps the holder-name
     * and bank-name space in the layout, and bankCardData is not changed here.
     */
    @Override
    public void noRefreshData() {
        hasBankList = false;
        withdrawIvBank.setVisibility(View.GONE);
        withdrawTvHolderName.setVisibility(View.INVISIBLE);
        withdrawIbanNum.setText(StringResource.getStringByKey("add_a_new_bank_account", R.string.add_a_new_bank_account));
        withdrawBankName.setVisibility(View.INVISIBLE);
    }

    @Override
    public void noLoadData() {

    }

    @Override
    public void refreshData(List<BankCardData> dataList) {
        hasBankList = true;
        bankList = dataList;
        // The first card is selected by default; get(0) needs the list to have at least one entry.
        bankCardData = dataList.get(0);
        initBankCard(bankCardData);
    }

    private void initBankCard(BankCardData bankCardData) {

        withdrawIvBank.setVisibility(View.VISIBLE);
        // The bank icon is loaded by bankCode into the bank image view.
        BitmapUtils.setImageViewUrl(this, bankCardData.bankCode, withdrawIvBank);
        withdrawTvHolderName.setVisibility(View.VISIBLE);
        withdrawTvHolderName.setText(bankCardData.holderName);
        withdrawIbanNum.setText(bankCardData.iban);
        withdrawBankName.setVisibility(View.VISIBLE);
        withdrawBankName.setText(bankCardData.bankName);

    }

    @Override
    public void loadData(List<BankCardData> dataList) {

    }

    @Override
    public void showModelError(ModelError e) {
        showErrorToast(e);
    }

    @Override
    public void calculateFeeSuccess(CalculateFeeResp resp) {

        showWithdrawConfirmDialog(resp);
    }

    @Override
    public void calculateFeeFail(ModelError e) {
        showErrorToast(e);
    }

    /**
     * 展示Balance
     */
    @Override
    public void showBalance(Money balance) {
        // Stores the balance that verParameter and transfer-all read. The resource string is a
        // format with a placeholder that receives currency and amount, for example "AED 12.50".
        this.balance = balance;
        String s = NumberUtils.format(balance.getAmount().doubleValue(), true, 2);
        String prefix = balance.getCurrency() + " " + s;
        String string = StringResource.getStringByKey("/sdk/withdraw/transferToBank/balance", getString(R.string.ttb_balance));
        String balanceStr = String.format(string, prefix);
        mWithdrawBalance.setText(balanceStr);
    }

    /**
     * 保存用户名
     */
    @Override
    public void saveFullName(AccountHolderName accountHolderName) {
        // Keeps only the raw name value, which is later passed to the choose and add account
        // screens.
        fullName = accountHolderName.value;
    }

    @Override
    public void initFail(ModelError e) {
        showErrorToast(e);
    }

    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A request-code-100 result with RESULT_OK carries the chosen card as the parcelable
        // "bankCardData" extra. The button then depends only on the text, since a card was just
        // set.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = data;
                bankCardData = intent.getParcelableExtra("bankCardData");
                initBankCard(bankCardData);
                mWithdrawConfirm.setEnabled(!TextUtils.isEmpty(mWithdrawInputMoney.getText()));
            }

        } else {
            // For any other request code, a -3100 result is passed on to this screen's caller. The
            // shared callback gets success (true) and is cleared, and the screen closes.
            if (resultCode == -3100) {
                setResult(-3100);
                if (WithdrawApiImpl.withdrawCallback != null) {
                    WithdrawApiImpl.withdrawCallback.onResult(true, "");
                    WithdrawApiImpl.withdrawCallback = null;
                }
                finish();
            }
        }


    }

    @Override
    public void onBackPressed() {
        // Same exit reporting as the title's back button: not completed, then the callback is
        // cleared before the default back handling.
        if (WithdrawApiImpl.withdrawCallback != null) {
            WithdrawApiImpl.withdrawCallback.onResult(false, "");
            WithdrawApiImpl.withdrawCallback = null;
        }
        super.onBackPressed();
    }
}
