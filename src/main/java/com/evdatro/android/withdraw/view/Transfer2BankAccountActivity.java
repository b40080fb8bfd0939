/*
 * Shows a screen where the user picks one of their bank accounts, types an amount and moves wallet
 * money to that account. The presenter supplies the bank account list, the remaining transferable
 * limit and setup flags through the View callbacks, and these fill bankCardData and
 * depositQueryLimitResp. checkConfirm reads both, together with the agreement checkbox, to enable
 * the confirm button. Confirming asks the presenter for a fee quote, may show a confirm dialog,
 * submits the order and then hands the returned token to the cash desk. The static
 * WithdrawApiImpl.withdrawCallback gets the outcome when the user leaves or the flow ends, and is
 * cleared after it fires.
 */
package com.evdatro.android.withdraw.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.evbus.domain.value.SubscriptionID;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.DepositQueryLimitResp;
import com.evdatro.android.hundun.dto.tips.TipsInfo;
import com.evdatro.android.hundun.utils.GsonUtils;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.pagedyn.CmsDyn;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.payment.wallet.api.WalletApi;
import com.evdatro.android.payment.withdraw.api.WithdrawApi;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.filter.DecimalFilter;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.android.widget.view.PaybyTitleView;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.evdatro.android.withdraw.domain.repo.resp.CalculateFeeResp;
import com.evdatro.android.withdraw.domain.value.AccountHolderName;
import com.evdatro.android.withdraw.domain.value.AccountId;
import com.evdatro.android.withdraw.domain.value.BankAccountChangeEvent;
import com.evdatro.android.withdraw.domain.value.BankAccountData;
import com.evdatro.android.withdraw.domain.value.Money;
import com.evdatro.android.withdraw.domain.value.TransferInitData;
import com.evdatro.android.withdraw.domain.value.TransferSubmitData;
import com.evdatro.android.withdraw.presenter.Transfer2BankAccountPresenter;
import com.evdatro.android.withdraw.view.utils.BitmapUtils;
import com.evdatro.cashdesk.api.CashDeskBootConfig;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.PaymentResultCallback;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.KeyboardUtils;
import com.evdatro.lego.android.base.utils.NumberUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.util.NumberFormatUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Transfer2BankAccountActivity extends BaseActivity implements Transfer2BankAccountPresenter.View {
    /**
     * Handle for the bank-account-change subscription opened in initData; onDestroy passes it back
     * to stop that subscription.
     */
    private SubscriptionID bankAccountSubscriptionID;

    private PaybyTitleView mWithdrawTitle;
    private TextView mWithdrawToTitle;
    private CheckBox protocolCheckBox;
    private TextView protocolTv;
    private TextView protocolLearnMore;
    private EditText mWithdrawInputMoney;
    private Button mWithdrawConfirm;
    private LinearLayout mCashinWithCardRoot;
    private TextView mWithdrawDescTitle;
    private TextView mTvAmountExceeds;
    private TextView mTvTransferAll;
    private TextView mWithdrawBalance;
    private RelativeLayout withdrawBankIconRl;
    private LinearLayout ttbWithdrawBankRootLl;
    private ImageView withdrawIvAdd;
    private ImageView withdrawIvBank;
    private ViewGroup layout_question_mark;
    private TextView withdrawTvHolderName;
    private TextView withdrawIbanNum;
    private TextView withdrawBankName;
    private PaybyIconfontTextView addRightArrow;
    private TextView withdrawTips;
    private TextView withdrawTips1;
    private TextView withdrawTips2;

    /**
     * Only assigned here, so its currency is the one attached to each amount the confirm button
     * sends for a fee quote.
     */
    Money balance = Money.with(new BigDecimal("0"), "AED");
    /**
     * Latest limit reply. While it or its remainAmount is null, amounts are not checked against a
     * ceiling and no exceeds message is shown.
     */
    private DepositQueryLimitResp depositQueryLimitResp;
    /**
     * Account holder name from saveFullName, passed on to the choose-account and add-account
     * screens.
     */
    String fullName;
    /**
     * Account the transfer goes to; null means nothing is selected, which keeps the confirm button
     * disabled.
     */
    private BankAccountData bankCardData;
    protected Transfer2BankAccountPresenter withdrawPresenter;
    /**
     * True once refreshData has delivered a list. It decides whether tapping the bank row opens
     * the chooser or the add-account screen.
     */
    private boolean hasBankList = false;
    private List<BankAccountData> bankList;
    private View view_line;
    /**
     * Account id to preselect when the list loads. It starts from the "cardId" intent extra and is
     * replaced by the account returned from the chooser.
     */
    private String showAccountId;
    /**
     * Taken from the init reply and forwarded unchanged to the account screens.
     */
    private String isRequireAddress;
    private PaybyRecyclerView mAdBanner;
    /**
     * Tips for adding accounts, shown by the chooser. onResume clears this so the next init reply
     * decides it afresh.
     */
    private TipsInfo tipsInfo;

    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_with_draw_input_money;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only looks up views and wires listeners. The presenter is created later in initData, so
        // nothing here calls it.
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
        protocolCheckBox = findViewById(R.id.ttb_check_box);
        protocolTv = findViewById(R.id.ttb_protocol_tv);
        protocolLearnMore = findViewById(R.id.ttb_protocol_learn_more);
        // Tapping "learn more" removes the link and swaps the short protocol text for the long
        // one. This is one-way; nothing in this screen restores the short text.
        protocolLearnMore.setOnClickListener(v -> {
            protocolLearnMore.setVisibility(View.GONE);
            protocolTv.setText(StringResource.getStringByKey("ttb_protocol_text_more", getString(R.string.ttb_protocol_text_more)));
        });
        // Starts checked, so the agreement never blocks the button at first. Any later toggle
        // re-runs checkConfirm with the current input.
        protocolCheckBox.setChecked(true);
        protocolCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkConfirm(mWithdrawInputMoney.getText().toString());
        });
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
        view_line = findViewById(R.id.view_line);
        layout_question_mark = findViewById(R.id.layout_question_mark);
        //设置圆角
        mCashinWithCardRoot.setClipToOutline(true);
        // Rounds the card corners with a 4dp radius. setClipToOutline above makes the children get
        // clipped to the same shape.
        mCashinWithCardRoot.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), getResources().getDimensionPixelSize(R.dimen.dimens_4dp));
            }
        });
        initPageTextFromCms();
        setClickListener();

        // Attaches page-driven content for this page key to the banner view.
        CmsDyn dyn = new CmsDyn(PageKey.with("withdraw_input_money"),
                PageProtocolVersion.with("1.0.0"));
        dyn.install(mAdBanner);
    }

    private void setClickListener() {
        // Leaving via the title's back icon reports a cancelled withdrawal (false) and then clears
        // the callback, so it fires at most once per flow.
        mWithdrawTitle.setLeftClickListener(v -> {
            if (WithdrawApiImpl.withdrawCallback != null) {
                WithdrawApiImpl.withdrawCallback.onResult(false, "");
                WithdrawApiImpl.withdrawCallback = null;
            }
            finish();
        });
        mWithdrawTitle.setRightIconClickListener(v -> {
            //打开交易记录
            ApiUtils.getApi(WalletApi.class).transactionHistory(this);
        });

        // The bank row's tap goes through listenerChooseBankAccount, which picks the chooser or
        // the add screen.
        ttbWithdrawBankRootLl.setOnClickListener(this::listenerChooseBankAccount);

        //重写Edittext的输入
        mWithdrawInputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //清除错误UI，并检测按钮状态
                view_line.setBackgroundColor(ThemeUtils.getColor(Transfer2BankAccountActivity.this, R.attr.pb_primary_default));
                mTvAmountExceeds.setVisibility(View.GONE);

                String result = s.toString();
                //超过两位小数时向下截断为两位
                if (result.contains(".")) {
                    // Only text with exactly one dot and more than two fraction digits is
                    // rewritten. For example, "12.345" is parsed and floored to two places, giving
                    // 12.34.
                    String[] doubleArray = result.split("\\.");
                    if (doubleArray.length == 2 && doubleArray[1].length() > 2) {
                        try {
                            result = NumberFormatUtil.keepTwoDecimals((Double.valueOf(Double.parseDouble(result))), false, RoundingMode.FLOOR);
                            // setText runs this watcher again with the shortened text. The return
                            // after it skips the rest of this pass so the leading-zero step does
                            // not act on stale input.
                            mWithdrawInputMoney.setText(result);
                            mWithdrawInputMoney.setSelection(result.length());
                            checkConfirm(result);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                //去掉开头多余的0
                if (result.length() > 1 && result.startsWith("0") && !result.startsWith("0.")) {
                    result = result.substring(1);
                    mWithdrawInputMoney.setText(result);
                    mWithdrawInputMoney.setSelection(result.length());
                }
                checkConfirm(result);
            }
        });
    }

    private void initPageTextFromCms() {
        // Each label is looked up by key, with the bundled resource given as the second argument.
        mWithdrawTitle.setTitle(StringResource.getStringByKey("withdraw_page_title", R.string.withdraw_title));
        setText(mWithdrawConfirm, "confirm_first_upper", R.string.ttb_btn_confirm);
        setText(mWithdrawDescTitle, "withdraw_amount_aed", R.string.withdraw_amount_aed);
        setText(mTvTransferAll, "/sdk/withdraw/transferToBank/transferAll", R.string.ttb_transfer_all);
        mWithdrawToTitle.setText(StringResource.getStringByKey("ttb_withdraw_to", getString(R.string.withdraw_to)));
        withdrawTips.setText(StringResource.getStringByKey("ttb_withdraw_tips_title", getString(R.string.withdraw_tips)));
        withdrawTips1.setText(StringResource.getStringByKey("ttb_withdraw_tips_1", getString(R.string.withdraw_tips_1)));
        withdrawTips2.setText(StringResource.getStringByKey("ttb_withdraw_tips_2", getString(R.string.withdraw_tips_2)));
        protocolTv.setText(StringResource.getStringByKey("ttb_protocol_text", getString(R.string.ttb_protocol_text)));
        protocolLearnMore.setText(StringResource.getStringByKey("ttb_protocol_learn_more", R.string.ttb_learn_more));
    }

    /**
     * Enables confirm only when an account is selected, the amount is above zero, the amount is
     * within the remaining limit when one is known, and the agreement is checked.
     */
    private void checkConfirm(String result) {
        boolean bindCardAvailable = bankCardData != null;
        boolean inputAmountLegal = false;
        try {
            // A lone dot is turned into "0." so it parses as zero and counts as not positive,
            // rather than failing to parse.
            if (".".equals(result)){
                result="0.";
            }
            if (!TextUtils.isEmpty(result) && Double.parseDouble(result) > 0) {
                if (depositQueryLimitResp != null && depositQueryLimitResp.remainAmount != null) {
                    // With a remaining limit of 100.00, an input of "150" makes this false and
                    // shows the exceeds message, while "100" passes.
                    inputAmountLegal = Double.parseDouble(result) <= depositQueryLimitResp.remainAmount.amount.doubleValue();
                    if (!inputAmountLegal) {
                        showAmountExceedsError();
                    }
                } else {
                    inputAmountLegal = true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mWithdrawConfirm.setEnabled(!(!bindCardAvailable || !inputAmountLegal || !protocolCheckBox.isChecked()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tips are cleared before each init request so that tips from an earlier visit don't
        // outlive a reply that carries none.
        tipsInfo = null;
        withdrawPresenter.transfer2BankInit();
    }

    @Override
    protected void initData() {
        // Must run before anything calls withdrawPresenter, including onResume's init request and
        // the confirm handler.
        withdrawPresenter = new Transfer2BankAccountPresenter(this);
        //限制输入的字符
        mWithdrawInputMoney.setFilters(new InputFilter[]{new DecimalFilter(), new InputFilter.LengthFilter(10)});
        //重写Edittext的焦点
        mWithdrawInputMoney.setOnFocusChangeListener((v, hasFocus) -> {
            String text = mWithdrawInputMoney.getText().toString();
            // An amount above the remaining limit keeps the error colour on the underline whether
            // or not the field has focus. Otherwise focus picks the active or the plain colour.
            if (depositQueryLimitResp != null && depositQueryLimitResp.remainAmount != null && !TextUtils.isEmpty(text)) {
                try {
                    double inputMoney = Double.parseDouble(text);
                    if (inputMoney > depositQueryLimitResp.remainAmount.amount.doubleValue()) {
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
        //监听确定按钮
        mWithdrawConfirm.setOnClickListener(v -> {
            // The button is normally disabled for bad input, but verParameter re-checks for empty
            // or non-positive text before any request goes out.
            String transferAmount = mWithdrawInputMoney.getText().toString();
            if (!verParameter(transferAmount)) {
                return;
            }
            // The amount is rebuilt from the field text as a BigDecimal, avoiding the double
            // rounding used for display. It is kept in money and sent for a fee quote;
            // calculateFeeSuccess continues the flow.
            money = Money.with(new BigDecimal(mWithdrawInputMoney.getText().toString()), balance.getCurrency());
            withdrawPresenter.calculateFee(money);
        });
        //获取数据
        withdrawPresenter.queryBankCardList();
        withdrawPresenter.depositQueryLimit();
        //监听银行账户变更
        bankAccountSubscriptionID = EVBus.getInstance().watchForever(BankAccountChangeEvent.class).trigger(__ -> {
            //刷新bank数据
            UIExecutor.submit(() -> {
                LoadingDialog.finishLoading();
                withdrawPresenter.queryBankCardList();
            });
        });
        // Read after the initial list request is sent. The preselection only matters once
        // refreshData runs, which calls findShowAccountPosition.
        showAccountId = getIntent().getStringExtra("cardId");
    }

    /**
     * Last amount sent for a fee quote, paired with the balance currency.
     */
    Money money;

    private void listenerChooseBankAccount(View view) {
        // Gives the chooser a copy of the list, so it gets its own ArrayList rather than the list
        // the presenter delivered.
        if (hasBankList) {
            ChooseBankAccountActivity.withdrawChooseAccount(this, new ArrayList<BankAccountData>(bankList),
                    fullName, isRequireAddress, tipsInfo);
        } else {
            AddNewBankAccountActivity.withdrawWithAddAccount(this, fullName, isRequireAddress);
        }
    }

    private boolean verParameter(String transferAmount) {

        if (TextUtils.isEmpty(transferAmount)) {
            ToastUtils.showLong(StringResource.getStringByKey("/sdk/withdraw/transferToBank/enterAmountError", getString(R.string.ttb_enter_amount_error)));
            return false;
        }
        // Reached only with non-empty text. Zero or negative amounts get the same toast as empty
        // input.
        BigDecimal bigDecimal = new BigDecimal(transferAmount);
        if (bigDecimal.compareTo(new BigDecimal("0")) <= 0) {
            ToastUtils.showLong(StringResource.getStringByKey("/sdk/withdraw/transferToBank/enterAmountError", getString(R.string.ttb_enter_amount_error)));
            return false;
        }

        return true;
    }

    private void showAmountExceedsError() {
        view_line.setBackgroundColor(ThemeUtils.getColor(this, R.attr.pb_error_default));
        // The underline turns red even without a known limit; the message with the available quota
        // needs remainAmount.
        if (depositQueryLimitResp == null || depositQueryLimitResp.remainAmount == null) {
            return;
        }
        mTvAmountExceeds.setVisibility(View.VISIBLE);
        // Fills the template with the currency and the remaining amount at two decimals, for
        // example "Available Quota is AED 100.00".
        mTvAmountExceeds.setText(String.format(StringResource.getStringByKey("wallet_limit_available_quota_is", "Available Quota is %s %s"),
                depositQueryLimitResp.remainAmount.currency,
                NumberFormatUtil.keepTwoDecimals(Double.valueOf(depositQueryLimitResp.remainAmount.amount.doubleValue()))));
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(this, null, false);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    /**
     * 银行账户划转提交订单成功
     *
     * @param info 提交结果，token中带有收银台所需的ft参数
     */
    @Override
    public void transferSuccess(TransferSubmitData info) {
        // The cash desk needs only the "ft" query parameter from the token URI, not the whole
        // token.
        String ft = Uri.parse(info.token).getQueryParameter("ft");
        // Boots the cash desk as a fund-out with request code 1000, the page title as order info
        // and the payee hidden.
        CashDeskBootConfig cashDeskBootConfig = new CashDeskBootConfig.Builder()
                .setToke(ft).setRequestCode(1000).setIsFundout(true)
                .setOrderInfo(StringResource.getStringByKey("withdraw_page_title", R.string.withdraw_title))
                .setNeedShowPayee(false)
                .build();

        ApiUtils.getApi(CashdeskApi.class)
                .startCashdesk(this, cashDeskBootConfig, new PaymentResultCallback() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void gotoPaymentResultView(Context context, PayResultWrap result) {
                        //跳转到处理中的页面
                        TransferProgressActivity.startTransferProgress(Transfer2BankAccountActivity.this, result.paymentOrderNo, ft);
                    }
                }, null);
    }

    /**
     * 银行账户划转提交订单失败
     *
     * @param error 失败原因
     */
    @Override
    public void transferFail(HundunError error) {
        // Code "612" gets a two-button dialog whose OK opens the address screen. Every other code
        // gets a single OK dialog with error.show().
        String code = error.getCode();
        String errorMessage = error.getMessage();
        //612 - 去添加详细地址
        if ("612".equalsIgnoreCase(code)) {
            DialogUtils.showDialog(this, errorMessage, StringResource.getStringByKey("cancel", getString(R.string.widget_cancel)),
                    StringResource.getStringByKey("ok", getString(R.string.widget_ok)), true, v -> {
                        //取消
                    }, v -> {
                        //确定
                        Intent intent = new Intent(this, BankAccountAddressActivity.class);
                        // Passes the currently selected account so the address screen works on it,
                        // using request code 101.
                        intent.putExtra("bankCardData", bankCardData);
                        startActivityForResult(intent, 101);
                    });
        } else {
            DialogUtils.showDialog(this, error.show(), getString(R.string.widget_ok), v -> {
            });
        }

    }

    public void showErrorToast(ModelError error) {
        // A trace code is appended in brackets when present, for example "Failed" with trace "T1"
        // becomes "Failed[T1]"; an absent one adds nothing.
        String traceCode = error.traceCode.getOrElse(() -> "");
        String errorMessage = error.message;
        if (!TextUtils.isEmpty(traceCode)) {
            errorMessage = errorMessage + "[" + traceCode + "]";
        }
        ToastUtils.showLong(errorMessage);
    }

    @Override
    public void noRefreshData() {
        // Called when there is no account to show. Clearing bankCardData before checkConfirm makes
        // sure the button ends up disabled.
        hasBankList = false;
        bankCardData = null;
        checkConfirm(mWithdrawInputMoney.getText().toString());
        withdrawIvBank.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the row's layout steady while only the "add a new bank
        // account" text shows.
        withdrawTvHolderName.setVisibility(View.INVISIBLE);
        withdrawIbanNum.setText(StringResource.getStringByKey("add_a_new_bank_account", R.string.add_a_new_bank_account));
        withdrawBankName.setVisibility(View.INVISIBLE);
    }

    @Override
    public void refreshData(List<com.evdatro.android.withdraw.domain.value.BankAccountData> cards) {
        // cards must be non-empty, since position 0 is read when no account id matches.
        hasBankList = true;
        bankList = cards;
        //查找展示的卡号
        int showBankPosition = findShowAccountPosition(cards);
        bankCardData = cards.get(showBankPosition);
        initBankCard(bankCardData);
        // Re-run because a selection now exists, which may enable the button for an amount typed
        // earlier.
        checkConfirm(mWithdrawInputMoney.getText().toString());
    }

    /**
     * 查找选中的bank
     *
     * @param cards bank集合
     * @return 选中的Position
     */
    private int findShowAccountPosition(List<BankAccountData> cards) {
        // Position 0 is the default when showAccountId is null or matches nothing. Every match
        // overwrites it, so the last match wins; ids [a, b, c] with "b" give 1.
        int showBankPosition = 0;
        for (int i = 0; i < cards.size(); i++) {
            BankAccountData bankAccountData = cards.get(i);
            if (bankAccountData.accountId.equals(showAccountId)) {
                showBankPosition = i;
            }
        }

        return showBankPosition;
    }

    /**
     * 初始化银行卡
     *
     * @param bankCardData 银行对象
     */
    private void initBankCard(BankAccountData bankCardData) {
        // Makes the icon, holder and bank-name views visible again, undoing what noRefreshData
        // hid.
        withdrawIvBank.setVisibility(View.VISIBLE);
        //加载银行ICon
        BitmapUtils.setImageViewUrl(this, bankCardData.bankCode, withdrawIvBank);

        withdrawTvHolderName.setVisibility(View.VISIBLE);
        // The nickname is shown when set; otherwise the account holder name is used.
        withdrawTvHolderName.setText(TextUtils.isEmpty(bankCardData.nickname) ? bankCardData.accountHolderName : bankCardData.nickname);
        withdrawIbanNum.setText(bankCardData.iban);
        withdrawBankName.setVisibility(View.VISIBLE);
        withdrawBankName.setText(bankCardData.bankName);
    }

    @Override
    public void calculateFeeSuccess(CalculateFeeResp calculateFeeResp) {
        // When the reply flags "Y", in any letter case, the user confirms the amounts first.
        // Otherwise the order is submitted at once with the quoted order and receive amounts.
        if ("Y".equalsIgnoreCase(calculateFeeResp.isShowTips)) {
            showWithdrawConfirmDialog(calculateFeeResp);
        } else {
            AccountId accountId = AccountId.with(bankCardData.accountId);
            withdrawPresenter.transfer2BankAccountSubmit(accountId, calculateFeeResp.orderAmount, calculateFeeResp.receiveAmount);
        }
    }

    @Override
    public void calculateFeeFail(HundunError error) {
        ToastUtils.showLong(error.show());
    }

    @Override
    public void transfer2BankInitSuccess(TransferInitData result) {
        // isRequireAddress is always overwritten. tipsInfo is only set when the reply has tips,
        // relying on onResume having already cleared it.
        isRequireAddress = result.isRequireAddress;
        if (result.addCardLimitTips != null) {
            tipsInfo = result.addCardLimitTips;
        }
    }

    @Override
    public void depositQueryLimitSuccess(DepositQueryLimitResp resp) {
        depositQueryLimitResp = resp;
        // "Transfer all" is offered only when a remaining amount is known; otherwise its listener
        // is removed as well as the view being hidden.
        if (resp.remainAmount != null) {
            mTvTransferAll.setVisibility(View.VISIBLE);
            mTvTransferAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String amount = NumberFormatUtil.keepTwoDecimals(Double.valueOf(resp.remainAmount.amount.doubleValue()), false);
                    // Fills in the remaining amount at two decimals. setText runs the input
                    // watcher, which re-runs checkConfirm for the new value.
                    mWithdrawInputMoney.setText(amount);
                    mWithdrawInputMoney.setSelection(amount.length());
                    mTvAmountExceeds.setVisibility(View.GONE);
                }
            });
        } else {
            mTvTransferAll.setVisibility(View.GONE);
            mTvTransferAll.setOnClickListener(null);
        }
        // Without a maximum, the same template is filled with the "Unlimit" text and an empty
        // second value.
        if (resp.limitMaximumAmount != null) {
            mWithdrawBalance.setText(String.format(StringResource.getStringByKey("wallet_max_amount", "Maximum: %s %s"),
                    resp.limitMaximumAmount.currency, NumberFormatUtil.keepTwoDecimals(Double.valueOf(resp.limitMaximumAmount.amount.doubleValue()), true)));
        } else {
            mWithdrawBalance.setText(String.format(StringResource.getStringByKey("wallet_max_amount", "Maximum: %s %s"),
                    StringResource.getStringByKey("wallet_limit_unlimit", "Unlimit"), "")
            );
        }

        findViewById(R.id.layout_limit).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_question_mark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole limit reply goes to the wallet limit page as JSON, together with the
                // page title.
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("CASH_LIMIT_KEY", resp);
                paramsMap.put("CASH_LIMIT_TITLE_KEY", StringResource.getStringByKey("withdraw_amount_limit_title", R.string.withdraw_maximum_transfer_amount));
                ApiUtils.getApi(WalletApi.class).walletLimit((Activity) mContext, GsonUtils.toJson(paramsMap));
            }
        });
    }

    @Override
    public void depositQueryLimitFailed(HundunError error) {
        ToastUtils.showLong(error.show());
    }

    @Override
    public void saveFullName(AccountHolderName userSecurity) {
        this.fullName = userSecurity.value;
    }

    @Override
    public void showModelError(HundunError error) {
        ToastUtils.showLong(error.show());
    }

    /**
     * 显示划转确认对话框
     */
    private void showWithdrawConfirmDialog(CalculateFeeResp calculateFeeResp) {
        // Hides the keyboard and builds a centred dialog that can't be cancelled by tapping
        // outside, so it closes only through its own buttons.
        KeyboardUtils.hideSoftInput(Transfer2BankAccountActivity.this);
        ViewHolder holder = new ViewHolder(R.layout.ttb_withdraw_confirm_dialog);
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setShowTitle(false)
                .setGravity(Gravity.CENTER)
                .setInAnimation(R.anim.widget_dialog_fade_in)
                .setOutAnimation(R.anim.widget_dialog_fade_out)
                .setCancelable(false).create();

        View view = holder.getBackgroundView();
        // Clears the holder's background so only the rounded root drawn below is visible.
        view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        //1.标题
        TextView ttbConfirmDialogTitle = view.findViewById(R.id.ttb_confirm_dialog_title);
        //2.You Will Receive
        TextView ttbWithdrawYouWillReceive = view.findViewById(R.id.ttb_withdraw_you_will_receive);
        //3.AED 346,654
        TextView ttbWithdrawReceiveAmount = view.findViewById(R.id.ttb_withdraw_receive_amount);
        //4.Fee
        TextView ttbWithdrawFee = view.findViewById(R.id.ttb_withdraw_fee);
        //5.AED 0.00
        TextView ttbWithdrawFeeAmount = view.findViewById(R.id.ttb_withdraw_fee_amount);
        //6.取消
        TextView ttbWithdrawDialogCancel = view.findViewById(R.id.ttb_withdraw_dialog_cancel);
        //7.确定
        TextView ttbWithdrawDialogConfirm = view.findViewById(R.id.ttb_withdraw_dialog_confirm);
        //设置圆角
        RelativeLayout ttbWithdrawRootRl = view.findViewById(R.id.ttb_withdraw_root_rl);
        ttbWithdrawRootRl.setClipToOutline(true);
        ttbWithdrawRootRl.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy4dp);

        ttbConfirmDialogTitle.setText(StringResource.getStringByKey("ttb_confirm_dialog_title", R.string.ttb_confirm_your_withdraw_title));
        ttbWithdrawYouWillReceive.setText(StringResource.getStringByKey("ttb_withdraw_you_will_receive", R.string.ttb_withdraw_you_will_receive));
        ttbWithdrawFee.setText(StringResource.getStringByKey("ttb_withdraw_fee", R.string.ttb_withdraw_fee));
        ttbWithdrawDialogCancel.setText(StringResource.getStringByKey("ttb_withdraw_dialog_cancel", R.string.ttb_withdraw_cancel));
        ttbWithdrawDialogConfirm.setText(StringResource.getStringByKey("ttb_withdraw_dialog_confirm", R.string.ttb_withdraw_confirm));

        //4.获取应收(AED)
        String receiveAmountText = NumberUtils.format(calculateFeeResp.receiveAmount.getAmount().doubleValue(), true, 2);
        ttbWithdrawReceiveAmount.setText(String.format("%s %s", calculateFeeResp.receiveAmount.getCurrency(), receiveAmountText));

        //5.获取手续费(AED)
        String feeAmountText = NumberUtils.format(calculateFeeResp.feeAmount.getAmount().doubleValue(), true, 2);
        ttbWithdrawFeeAmount.setText(String.format("%s %s", calculateFeeResp.feeAmount.getCurrency(), feeAmountText));

        //6.到账金额不大于0时禁止划转
        boolean withdrawUnable = calculateFeeResp.receiveAmount.getAmount().doubleValue() <= 0;
        if (withdrawUnable) {
            String cancelText = StringResource.getStringByKey("ttb_withdraw_cancel_withdraw", getString(R.string.ttb_withdraw_cancel_withdraw));
            ttbWithdrawReceiveAmount.setText(String.format("%s %s", calculateFeeResp.receiveAmount.getCurrency(), "0.00"));
            ttbWithdrawDialogCancel.setVisibility(View.GONE);
            ttbWithdrawDialogConfirm.setText(cancelText);
        }

        //7.取消事件
        ttbWithdrawDialogCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        //8.确定事件
        ttbWithdrawDialogConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            // When the transfer is blocked, confirm only closes the dialog; otherwise it submits
            // the quoted order and receive amounts for the selected account.
            if (!withdrawUnable) {
                AccountId accountId = AccountId.with(bankCardData.accountId);
                withdrawPresenter.transfer2BankAccountSubmit(accountId, calculateFeeResp.orderAmount, calculateFeeResp.receiveAmount);
            }
        });

        //9.显示
        dialog.show(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 carries the chosen account. WithdrawApi.OVER, from any request, means the
        // flow finished downstream.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                //刷新列表
                bankCardData = data.getParcelableExtra("bankCardData");
                // Stores the chosen id so the list reload below preselects this account when
                // findShowAccountPosition runs in refreshData.
                showAccountId = bankCardData.accountId;
                withdrawPresenter.queryBankCardList();
                checkConfirm(mWithdrawInputMoney.getText().toString());
            }
        } else if (resultCode == WithdrawApi.OVER) {
            // Passes OVER back to the caller, reports success (true) through the shared callback,
            // clears it and closes this screen.
            setResult(WithdrawApi.OVER);
            if (WithdrawApiImpl.withdrawCallback != null) {
                WithdrawApiImpl.withdrawCallback.onResult(true, "");
                WithdrawApiImpl.withdrawCallback = null;
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Same cancellation report as the title's back icon, sent before the default back handling
        // closes the screen.
        if (WithdrawApiImpl.withdrawCallback != null) {
            WithdrawApiImpl.withdrawCallback.onResult(false, "");
            WithdrawApiImpl.withdrawCallback = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        //清除监听
        EVBus.getInstance().stopWatch(bankAccountSubscriptionID);
        super.onDestroy();
    }
}
