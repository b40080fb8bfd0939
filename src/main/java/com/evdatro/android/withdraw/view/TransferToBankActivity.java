/*
 * Collects the holder name, IBAN, bank name and amount for a bank withdrawal, checks them, and
 * hands the work to a BankCardInfoFillingPresenter that reports back through the View callbacks
 * below, mostly as start/finished pairs that post to the UI thread. A new card needs a remote IBAN
 * check that fills the bank name and sets ibanCheck before a confirmation dialog starts the
 * transfer. A saved card picked from the bank list returns through onActivityResult, locks the
 * fields and transfers by card id without the dialog. The fields balance, ibanCheck, chooseHistory
 * and cardId carry this state between listeners and callbacks, and a successful online transfer
 * continues into the cash desk and then the progress screen.
 */
package com.evdatro.android.withdraw.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.payment.withdraw.api.WithdrawApi;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.filter.DecimalFilter;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.withdraw.domain.service.ApplicationService;
import com.evdatro.android.withdraw.domain.value.AccountHolderName;
import com.evdatro.android.withdraw.domain.value.Balance;
import com.evdatro.android.withdraw.domain.value.BankCardData;
import com.evdatro.android.withdraw.domain.value.BankName;
import com.evdatro.android.withdraw.domain.value.CardId;
import com.evdatro.android.withdraw.domain.value.IBAN;
import com.evdatro.android.withdraw.domain.value.Money;
import com.evdatro.android.withdraw.domain.value.TransferAmount;
import com.evdatro.android.withdraw.domain.value.TransferSubmitData;
import com.evdatro.android.withdraw.presenter.BankCardInfoFillingPresenter;
import com.evdatro.cashdesk.api.CashDeskBootConfig;
import com.evdatro.cashdesk.api.CashdeskApi;
import com.evdatro.cashdesk.api.PayResultWrap;
import com.evdatro.cashdesk.api.PaymentResultCallback;
import com.evdatro.lego.android.base.utils.ApiUtils;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Objects;

/**
 * Transfer to bank
 */
public class TransferToBankActivity extends TtbBaseActivity implements BankCardInfoFillingPresenter.View {

    /**
     * Result code passed along a chain of screens: when a child returns it, onActivityResult sets
     * it as this activity's own result and finishes.
     */
    public static final int OVER = -3100;
    private GBaseTitle gBaseTitle;
    private TextView ttb_holderName_title;
    private TextView ttb_iban_title;
    private TextView tv_bankName_title;
    private TextView tv_view_fees;
    private TextView ttb_beneficiary;
    private LinearLayout llHolderName;
    private EditText etHolderName;
    private LinearLayout chooseBankList;
    private EditText etIban;
    private EditText etBankName;
    private TextView tvAmountTitle;
    private EditText etAmount;
    private TextView tv_amount_exceeds;
    private TextView tvBalance;
    private TextView tvFees;
    private Button btnTransfer;
    private ImageView iv_iban_close;
    private ImageView iv_amount_close;
    private ImageView iv_holderName_close;
    private TextView tv_transfer_all;
    /**
     * Last balance given to showBalance, its only writer; it is read by the transfer-all action
     * and by the upper bound check in verParameter.
     */
    private Balance balance;
    /**
     * True only after showBankName has run for the current IBAN text; every IBAN edit resets it to
     * false, and verParameter rejects a new card while it is false.
     */
    private boolean ibanCheck;
    /**
     * Set to true in onActivityResult when a saved card is picked, and no shown code sets it back;
     * while true, the clear icons stay hidden and IBAN edits trigger no remote check.
     */
    private boolean chooseHistory;
    protected BankCardInfoFillingPresenter presenter;
    /**
     * Id of the saved card picked from the list; when it is empty, verParameter treats the input
     * as a new card and checks name, IBAN and bank name.
     */
    private String cardId;

    /**
     * Forwards to the one-argument overload.
     */
    @Deprecated
    public static void startTransferToBank(Activity activity,String currencyCode) {
        startTransferToBank(activity);
    }
    
    /**
     * A null activity throws NullPointerException here, before the withdraw API is looked up and
     * asked to start the flow.
     */
    public static void startTransferToBank(Activity activity) {
        Objects.requireNonNull(activity);
        ApiUtils.getApi(WithdrawApi.class).withdraw(activity);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.ttb_transfer_bank_activity;
    }

    /**
     * Builds the presenter from the base class's application service builder and registers this
     * activity as its view; it is protected so a subclass can supply another presenter.
     */
    protected void initPresenter() {
        ApplicationService applicationService = getApplicationService().build();
        presenter = new BankCardInfoFillingPresenter(applicationService,this);
    }

    /**
     * Gets only touches that no child view consumed, so a tap on empty space hides the keyboard
     * when the finger lifts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) hideKeyborad();
        return super.onTouchEvent(event);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run first, because the listeners set up below and initData call into presenter.
        initPresenter();

        gBaseTitle = findViewById(R.id.ttb_home_title);
        ttb_holderName_title = findViewById(R.id.ttb_holderName_title);
        ttb_iban_title = findViewById(R.id.ttb_iban_title);
        tv_bankName_title = findViewById(R.id.tv_bankName_title);
        tv_view_fees = findViewById(R.id.tv_view_fees);
        ttb_beneficiary = findViewById(R.id.ttb_beneficiary);
        llHolderName = findViewById(R.id.ll_holderName);
        etHolderName = findViewById(R.id.et_holderName);
        chooseBankList = findViewById(R.id.chooseBankList);
        etIban = findViewById(R.id.et_iban);
        etBankName = findViewById(R.id.et_bankName);
        tvAmountTitle = findViewById(R.id.tv_amountTitle);
        etAmount = findViewById(R.id.et_amount);
        tv_amount_exceeds = findViewById(R.id.tv_amount_exceeds);
        tvBalance = findViewById(R.id.tv_balance);
        tvFees = findViewById(R.id.tv_fees);
        btnTransfer = findViewById(R.id.btn_transfer);
        iv_iban_close = findViewById(R.id.iv_iban_close);
        iv_amount_close = findViewById(R.id.iv_amount_close);
        iv_holderName_close = findViewById(R.id.iv_holderName_close);
        tv_transfer_all = findViewById(R.id.tv_transfer_all);

        // The decimal filter runs first, then input is capped at 10 characters in total.
        etAmount.setFilters(new InputFilter[] { new DecimalFilter(), new InputFilter.LengthFilter(10) });
        // Tapping the IBAN field restores the normal text color after showErrorIban turned it red.
        etIban.setOnClickListener(v -> normalBanInput());

        // Letters typed into the IBAN are upper-cased as they are entered.
        etIban.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        etIban.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only for non-empty text and only while no saved card is
                // chosen, because a saved card's fields are locked.
                if (s == null || s.toString().isEmpty() || chooseHistory){
                    iv_iban_close.setVisibility(View.GONE);
                }else {
                    iv_iban_close.setVisibility(View.VISIBLE);
                }
            }
        });
        etIban.requestFocus();

        iv_iban_close.setOnClickListener(v -> etIban.setText(""));

        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the IBAN clear icon: visible for non-empty text unless a saved card
                // is in use.
                if (s != null && !s.toString().isEmpty() && !chooseHistory)
                    iv_amount_close.setVisibility(View.VISIBLE);
                else iv_amount_close.setVisibility(View.GONE);
            }
        });
        iv_amount_close.setOnClickListener(v -> etAmount.setText(""));

        etHolderName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && !s.toString().isEmpty() && !chooseHistory)
                    iv_holderName_close.setVisibility(View.VISIBLE);
                else iv_holderName_close.setVisibility(View.GONE);
            }
        });
        iv_holderName_close.setOnClickListener(v -> etHolderName.setText(""));
        initAction();
        mDelegate.onCreate(this);
    }

    @Override
    protected void initData() {
        // A missing or empty "currencyCode" extra falls back to "AED"; for example, if the title
        // key resolves to "Amount", the title becomes "Amount" + "%s" formatted with "(AED)",
        // giving "Amount(AED)".
        String currency = getIntent().getStringExtra("currencyCode");
        presenter.initView(currency);
        String amountStr = mDelegate.getStringByKey("/sdk/withdraw/transferToBank/amountTitle",
                getString(R.string.amount)) + "%s";
        tvAmountTitle.setText(String.format(amountStr, "(" + (TextUtils.isEmpty(currency) ? "AED" : currency) + ")"));
        // A zero balance is shown until the presenter reports the real one, so balance is set once
        // this posted call runs.
        showBalance(Money.with(0.0, TextUtils.isEmpty(currency) ? "AED" : currency));
    }

    private void initAction() {
        // The keyboard is hidden first, then validation and the transfer path run in transferTips.
        btnTransfer.setOnClickListener(v -> {
            hideKeyborad();
            transferTips();
        });
        gBaseTitle.setRightTextClickListener(view -> {
            // With no configured history address the built-in history list opens; otherwise the
            // address is handed to CapCtrl together with this activity.
            String historyUrl = mDelegate.getStringByKey("/sdk/withdraw/transferToBank/historyUrl");
            if (TextUtils.isEmpty(historyUrl)) {
                TransferHistoryActivity.startTransferHistoryList(this);
            } else CapCtrl.processDataWithTrust(historyUrl, Option.lift(TransferToBankActivity.this));
        });
        // The holder name typed so far is passed to the bank list screen.
        chooseBankList.setOnClickListener(view -> BankListActivity.startBankList(this,etHolderName.getText() .toString()));
        // Fills the amount with the string form of the balance amount, puts the cursor at its end
        // and clears any earlier exceeds warning and red color; it relies on showBalance having
        // set balance.
        tv_transfer_all.setOnClickListener(v -> {
            etAmount.setText(balance.value.getAmount() + "");
            etAmount.setSelection((balance.value.getAmount() + "").length());
            etAmount.setTextColor(getResources().getColor(R.color.color_d9000000));
            tv_amount_exceeds.setVisibility(View.GONE);
        });

        // The fees link opens the help center address chosen by getHelpCenter for the current
        // server environment.
        tvFees.setOnClickListener(view -> CapCtrl.processDataWithTrust(getHelpCenter(), Option.lift(TransferToBankActivity.this)));
        // A second IBAN watcher: any edit clears ibanCheck, and the remote check starts only when
        // the text is exactly 23 characters long and no saved card is in use, so 22 or 24
        // characters start nothing.
        etIban.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ibanCheck = false;
                if (s != null && s.length() == 23 && !TextUtils.isEmpty(etIban.getText().toString()) && !chooseHistory) {
                    presenter.startIBankCheck(null,IBAN.with(etIban.getText().toString()));
                }
            }
        });
        etIban.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                normalBanInput();
            }
        });
        // Focusing the amount restores the normal color set to red by showAmountExceedsError, but
        // leaves the warning text visible until the field is tapped.
        etAmount.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                etAmount.setTextColor(getResources().getColor(R.color.color_d9000000));
            }
        });
        etAmount.setOnClickListener(v -> {
            etAmount.setTextColor(getResources().getColor(R.color.color_d9000000));
            tv_amount_exceeds.setVisibility(View.GONE);
        });
    }

    /**
     * Reads all four fields, stops at the first failed check in verParameter, then picks the
     * saved-card or new-card path.
     */
    private void transferTips() {
        String holderName = etHolderName.getText().toString();
        String iban = etIban.getText().toString();
        String bankName = etBankName.getText().toString();
        String amountStr = etAmount.getText().toString();
        if (!verParameter(holderName, iban, bankName, cardId, amountStr)) return;
        // verParameter has already parsed this same text and found it positive and within balance,
        // so the amount is built in the presenter's currency.
        TransferAmount transferAmount = TransferAmount.with(Money.with(Double.parseDouble(etAmount.getText().toString()), presenter.currency));
        // A saved card transfers at once by card id with no holder name and no confirmation
        // dialog.
        if(chooseHistory){
            CardId cardId1 = CardId.with(cardId);
            presenter.startTransfer(null,IBAN.with(etIban.getText().toString()),BankName.with(etBankName.getText().toString()), cardId1,transferAmount);
        }else {
            AccountHolderName accountHolderName = AccountHolderName.with(etHolderName.getText().toString());
            // A local IBAN check in the presenter must also pass; on false the method simply
            // returns and no dialog is shown.
            if (!presenter.checkIban(IBAN.with(etIban.getText().toString()))) return;
            showTransferDialog(accountHolderName,transferAmount);
        }
    }

    /**
     * Shows a confirmation dialog that cannot be cancelled, so only Edit, which just dismisses it,
     * or Confirm, which starts the transfer, close it.
     */
    private void showTransferDialog(AccountHolderName name, TransferAmount amount) {
        ViewHolder contentHolder = new ViewHolder(R.layout.ttb_transfer_confirm_dialog);
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(contentHolder)
                .setShowTitle(false)
                .setGravity(Gravity.CENTER)
                .setInAnimation(R.anim.widget_dialog_fade_in)
                .setOutAnimation(R.anim.widget_dialog_fade_out)
                .setCancelable(false)
                .create();
        View contentView = contentHolder.getBackgroundView();
        contentView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        TextView confirm_dialog_title = (TextView) contentView.findViewById(R.id.confirm_dialog_title);
        TextView confirm_dialog_name_title = (TextView) contentView.findViewById(R.id.confirm_dialog_name_title);
        TextView confirm_dialog_name = (TextView) contentView.findViewById(R.id.confirm_dialog_name);
        TextView confirm_dialog_iban_title = (TextView) contentView.findViewById(R.id.confirm_dialog_iban_title);
        TextView confirm_dialog_iban = (TextView) contentView.findViewById(R.id.confirm_dialog_iban);
        TextView dialogCancel = (TextView) contentView.findViewById(R.id.transfer_cancel);
        TextView dialogConfirm = (TextView) contentView.findViewById(R.id.transfer_confirm);

        // Each label is read by key from the page's string source, with the given English text as
        // fallback.
        confirm_dialog_title.setText(mDelegate.getStringByKey("withdraw_check_iban_tip",
                "Please check that the Bank Information is correct:"));
        confirm_dialog_name_title.setText(mDelegate.getStringByKey("/sdk/withdraw/transferToBank/nameTitle"
                , "Account holder name"));
        confirm_dialog_name.setText(name.value);
        confirm_dialog_iban_title.setText(mDelegate.getStringByKey("/sdk/withdraw/transferToBank/iban",
                "IBAN"));
        // Shows the IBAN field's text at the moment the dialog opens, not a value passed in.
        confirm_dialog_iban.setText(etIban.getText().toString());
        dialogCancel.setText(mDelegate.getStringByKey("edit_first_upper","Edit"));
        dialogConfirm.setText(mDelegate.getStringByKey("confirm_first_upper","Confirm"));

        dialogCancel.setOnClickListener(v -> dialog.dismiss());
        dialogConfirm.setOnClickListener(v -> {
            // Reads the IBAN and bank name again at confirm time and passes a null card id, which
            // marks a new card.
            presenter.startTransfer(name,IBAN.with(etIban.getText().toString()), BankName.with(etBankName.getText().toString()),null, amount);
            dialog.dismiss();
        });
        dialog.show(true);
    }

    /**
     * Does nothing when no view holds focus, because the window token comes from the focused view.
     */
    private void hideKeyborad() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * This and the other presenter callbacks wrap their work in runOnUiThread, so they update
     * views correctly whether the presenter calls them from the main thread or from a background
     * thread.
     */
    @Override
    public void startInitView() {
        runOnUiThread(() -> showLoading());
    }

    @Override
    public void finishedInitView(boolean isOnline) {
        runOnUiThread(() -> {
            dismissLoading();
            etHolderName.setHint(mDelegate.getStringByKey("/sdk/withdraw/transferToBank/accountHint",
                    getString(R.string.ttb_account_hint)));
            // When the page is offline, the three input fields are made unfocusable so nothing can
            // be typed.
            if (!isOnline) {
                etIban.setFocusable(false);
                etAmount.setFocusable(false);
                etHolderName.setFocusable(false);
            }
        });
    }

    @Override
    public void startIBankCheck() {
        runOnUiThread(() -> {
            hideKeyborad();
            showLoading();
        });
    }

    @Override
    public void IBankCheckError(String errorCode, String errorDescribe) {
        // The error code and description are not shown; a fixed message appears, and its button
        // returns focus to the IBAN field.
        runOnUiThread(() -> {
            DialogUtils.showDialog(this, mDelegate.getStringByKey("/sdk/withdraw/transferToBank/checkRemoteError",
                    getString(R.string.ttb_iban_check_remote_error)), view -> {
                etIban.requestFocus();
            });
        });
    }

    @Override
    public void finishedIBankCheck() {
        runOnUiThread(() -> dismissLoading());
    }

    @Override
    public void showBankName(String bankName) {
        // The only place that sets ibanCheck to true, and it does so together with the bank name
        // returned by the remote check.
        runOnUiThread(() -> {
            etBankName.setText(bankName);
            ibanCheck = true;
        });
    }

    @Override
    public void chooseHistoryCard(BankCardData bankCard) {
        etBankName.setText(bankCard.bankName);
        // A saved card with no holder name keeps whatever was typed in the name field.
        if (!TextUtils.isEmpty(bankCard.holderName))
            etHolderName.setText(bankCard.holderName);
        etIban.setText(String.format(Locale.ENGLISH, bankCard.iban));
        // The IBAN is forced to left-to-right text; if the field was right-to-left, its gravity
        // moves to the end so the text keeps its side of the field.
        if (etIban.getTextDirection() == View.TEXT_DIRECTION_RTL)
            etIban.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        etIban.setTextDirection(View.TEXT_DIRECTION_LTR);
        // The IBAN and holder name are locked against edits for a saved card, while the bank name
        // field is not changed here.
        etIban.setFocusable(false);
        etIban.setCursorVisible(false);
        iv_iban_close.setVisibility(View.GONE);
        iv_amount_close.setVisibility(View.GONE);
        iv_holderName_close.setVisibility(View.GONE);
        etHolderName.setFocusable(false);
    }

    @Override
    public void startTransfer() {
        runOnUiThread(() -> showLoading());
    }

    @Override
    public void finishTransfer(boolean isOnline, TransferSubmitData data) {
        runOnUiThread(() -> {
            dismissLoading();
            if (isOnline) {
                CashDeskBootConfig builder = new CashDeskBootConfig.Builder()
                        .setToke(data.token.value)
                        .setRequestCode(1000)
                        .setIsFundout(true)
                        .setOrderInfo(mDelegate.getStringByKey("/sdk/withdraw/transferToBank/ttbOrderinfo",
                                getString(R.string.ttb_orderinfo)))
                        .setNeedShowPayee(false)
                        .build();
                ApiUtils.getApi(CashdeskApi.class).startCashdesk(this, builder, new PaymentResultCallback() {
                    @Override
                    public void gotoPaymentResultView(Context context, PayResultWrap payWrap) {
                        String transferNo = data.token.value;
                        TransferProgressActivity.startTransferProgress(TransferToBankActivity.this,payWrap.paymentOrderNo, transferNo);
                    }

                    @Override
                    public void onCancel() {

                    }
                }, null);
            }
        });
    }

    @Override
    public void showBalance(Money balance) {
        runOnUiThread(() -> {
            this.balance = Balance.with(balance);
            DecimalFormat decimalFormat = new DecimalFormat("#.00");
            String amountStr = decimalFormat.format(balance.getAmount());
            String RTLStr = String.format(mDelegate.getStringByKey("/sdk/withdraw/transferToBank/balance",
                    getString(R.string.ttb_balance)), ("," + amountStr + balance.getCurrency()));
            RTLStr = tvBalance.getTextDirection() == View.TEXT_DIRECTION_RTL ? RTLStr :
                    String.format(mDelegate.getStringByKey("/sdk/withdraw/transferToBank/balance",
                            getString(R.string.ttb_balance)), (balance.getCurrency() + amountStr + ","));
            tvBalance.setText(RTLStr);
        });
    }

    @Override
    public void showFees(Money fees) {

    }

    /**
     * The red color stays until normalBanInput runs on a tap or focus of the IBAN field.
     */
    @Override
    public void showErrorIban() {
        runOnUiThread(() -> etIban.setTextColor(Color.RED));
    }

    @Override
    public void checkIbanError() {
        runOnUiThread(() -> Toast.makeText(this, mDelegate.getStringByKey("/sdk/withdraw/transferToBank/ibanError",
                getString(R.string.ttb_iban_error)), Toast.LENGTH_LONG).show());
    }

    /**
     * Only the description is shown; the local checks in verParameter pass an empty error code.
     */
    @Override
    public void showModelError(String errorCode, String errorDescribe) {
        runOnUiThread(() -> Toast.makeText(this, errorDescribe, Toast.LENGTH_LONG).show());
    }

    /**
     * Restores the IBAN field's normal text color.
     */
    private void normalBanInput() {
        etIban.setTextColor(getResources().getColor(R.color.color_d9000000));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            BankCardData choseCard = data.getParcelableExtra("CHOOSE_CARD");
            cardId = choseCard.cardId;
            chooseHistory = true;
            chooseHistoryCard(choseCard);
        } else if(resultCode == OVER){
            setResult(OVER);
            finish();
        }
    }

    /**
     * Returns false at the first failed check and shows its message. Name, IBAN and bank name are
     * checked only for a new card (empty cardId); the amount checks apply to both paths.
     */
    private boolean verParameter(String holderName, String iban, String bankName, String cardId, String amountStr) {
        if(TextUtils.isEmpty(cardId)){
            // A name made only of spaces counts as empty, since "   " without spaces is "".
            if (TextUtils.isEmpty(holderName) || TextUtils.isEmpty(holderName.replace(" ", ""))) {
                showModelError("",mDelegate.getStringByKey("/sdk/withdraw/transferToBank/holderNameError",
                        getString(R.string.ttb_holder_name_error)));
                return false;
            }
            // An IBAN that is present but has not passed the remote check fails here too.
            if (TextUtils.isEmpty(iban) || !ibanCheck) {
                showModelError("",mDelegate.getStringByKey("/sdk/withdraw/transferToBank/ibanError",
                        getString(R.string.ttb_iban_error)));
                return false;
            }
            // A verified IBAN with no bank name starts the remote check again and still reports
            // the IBAN error, so the user presses transfer again once the bank name arrives.
            if (TextUtils.isEmpty(bankName)){
                presenter.startIBankCheck(null,IBAN.with(iban));
                showModelError("",mDelegate.getStringByKey("/sdk/withdraw/transferToBank/ibanError",
                        getString(R.string.ttb_iban_error)));
                return false;
            }
        }
        if (TextUtils.isEmpty(amountStr)) {
            showModelError("",mDelegate.getStringByKey("/sdk/withdraw/transferToBank/enterAmountError",
                    getString(R.string.ttb_enter_amount_error)));
            return false;
        }
        Double amount = Double.parseDouble(amountStr);
        if (amount <= 0) {
            showModelError("",mDelegate.getStringByKey("/sdk/withdraw/transferToBank/enterAmountError",
                    getString(R.string.ttb_enter_amount_error)));
            return false;
        }
        // An amount above the balance shows the inline warning instead of a toast; for example,
        // with a balance of 100, "100" passes and "100.01" fails.
        if(amount > balance.value.getAmount()){
            showAmountExceedsError();
            return false;
        }
        return true;
    }

    private void showAmountExceedsError() {
        tv_amount_exceeds.setVisibility(View.VISIBLE);
        // Turns the amount red; the focus and click listeners on the amount field restore the
        // normal color.
        etAmount.setTextColor(Color.parseColor("#FFF64543"));
    }

    private String getHelpCenter() {
        String url;
        ServerEnv current ;
        // When no server environment is found, production is assumed; production gets the live
        // help center address and any other environment gets the test address.
        current = Env.findCurrentServerEnv().getOrElse(() -> {
            return ServerEnv.PRODUCT;
        });
        if(current == ServerEnv.PRODUCT) url = "https://m.wallet.example/platform/wallet/faqs/helpCenter";
        else url = "https://sim-m.wallet-test.example/platform/wallet/faqs/helpCenter";
        return url;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public PageID pageId() {
        // Page id whose prefix is shared by the string keys used throughout this screen.
        return PageID.with("/sdk/withdraw/transferToBank");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> keyValue) {
        keyValue.rightValue().foreach(uiElement -> {
            uiElement.elementOfKey("/sdk/withdraw/transferToBank/title").foreach(gBaseTitle::setTitle);
            uiElement.elementOfKey("/sdk/withdraw/transferToBank/hirstoryTitle").foreach(((TextView) gBaseTitle.findViewById(R.id.textRight))::setText);
            uiElement.elementOfKey("/sdk/withdraw/transferToBank/nameTitle").foreach(ttb_holderName_title::setText);
            uiElement.elementOfKey("/sdk/withdraw/transferToBank/iban").foreach(ttb_iban_title::setText);
            uiElement.elementOfKey("/sdk/withdraw/transferToBank/ibanError").foreach(etIban::setHint);
            uiElement.elementOfKey("/sdk/withdraw/transferToBank/bankNameTitle").foreach(tv_bankName_title::setText);
            uiElement.elementOfKey("/sdk/withdraw/transferToBank/amountTitle").foreach(tvAmountTitle::setText);
            uiElement.elementOfKey("/sdk/withdraw/transferToBank/amountTitle").foreach(etAmount::setHint);
            uiElement.elementOfKey("/sdk/withdraw/transferToBank/amountExceeds").foreach(tv_amount_exceeds::setText);
            uiElement.elementOfKey("/sdk/withdraw/transferToBank/transferAll").foreach(tv_transfer_all::setText);
            uiElement.elementOfKey("/sdk/withdraw/transferToBank/viewFees").foreach(tv_view_fees::setText);
            uiElement.elementOfKey("/sdk/withdraw/transferToBank/viewFeesUrl").foreach(tvFees::setText);
            uiElement.elementOfKey("/sdk/withdraw/transferToBank/next").foreach(btnTransfer::setText);
            uiElement.elementOfKey("/sdk/withdraw/transferToBank/beneficiary").foreach(ttb_beneficiary::setText);
        });
    }
}
