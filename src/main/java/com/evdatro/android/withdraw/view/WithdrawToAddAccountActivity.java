/*
 * Collects a bank account holder name and an IBAN typed twice, looks the IBAN up through
 * WithdrawAddAccountPresenter, and after a confirmation dialog hands a BankCardData back to the
 * starting activity. initView sets texts and the clear and tip buttons, and initData creates the
 * presenter and wires the IBAN fields. When the second IBAN field holds exactly 23 characters
 * equal to the first, a lookup starts, and the presenter's View callbacks either fill the bank
 * name or report an error. The ibanCheck flag and bankInfoBean carry that outcome to the NEXT
 * path: verParameter, then showTransferDialog, whose Confirm sets RESULT_OK with the card data and
 * finishes.
 */
package com.evdatro.android.withdraw.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.evdatro.android.payment.withdraw.api.WithdrawApi;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.ShowImageDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.android.widget.view.PaybyTitleView;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.evdatro.android.withdraw.domain.service.ApplicationService;
import com.evdatro.android.withdraw.domain.value.AccountHolderName;
import com.evdatro.android.withdraw.domain.value.BankCardData;
import com.evdatro.android.withdraw.domain.value.BankInfoBean;
import com.evdatro.android.withdraw.domain.value.BankName;
import com.evdatro.android.withdraw.domain.value.IBAN;
import com.evdatro.android.withdraw.presenter.WithdrawAddAccountPresenter;
import com.evdatro.android.withdraw.view.monitor.CountlyData;
import com.evdatro.android.withdraw.view.monitor.CountlyManager;
import com.evdatro.lego.android.base.utils.KeyboardUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

/**
 * Acts as the presenter's View, so the presenter reports loading and lookup results back through
 * the overridden callbacks, which are the only places that write ibanCheck as true or clear the
 * bank name after an error.
 */
public class WithdrawToAddAccountActivity extends BaseActivity implements WithdrawAddAccountPresenter.View {
    private LinearLayout mLlHolderName;
    private TextView mWithdrawHolderNameTitle;
    private EditText mEtHolderName;
    private TextView mWithdrawIbanTitle;
    private EditText mEtIban;
    private TextView mIvIbanClose;
    private TextView mTvBankNameTitle;
    private EditText mEtBankName;
    private TextView mWithdrawAddAccountTip;
    private Button mBtnWithdraw;
    private TextView mWithdrawNeedHelp;
    private PaybyTitleView mWithdrawTitle;
    private TextView mHolderNameTips;
    private FrameLayout mIbanTipBtn;
    private PaybyRecyclerView mAdBanner;
    protected WithdrawAddAccountPresenter withdrawAddAccountPresenter;
    /**
     * Assigned only in showBankName and read in the Confirm handler for bankCode. Because NEXT
     * cannot pass verParameter without ibanCheck, and only showBankName sets that flag, a bean has
     * always been stored before Confirm can be reached.
     */
    private BankInfoBean bankInfoBean;
    /**
     * Becomes true only in showBankName after a successful bank lookup, and the close buttons,
     * edits of the confirmation field and the error handlers reset it to false. verParameter
     * refuses to continue while it is false.
     */
    private boolean ibanCheck;
    private TextView mIvIbanTwoClose;
    private EditText mEtIbanTwo;
    private TextView mReconfirmIban;
    private TextView mTvIbanTip;

    /**
     * Entry point for callers, started with request code 100 so the caller can match the RESULT_OK
     * carrying "bankCardData". The name extra is added only when non-empty, so initData sees no
     * extra rather than an empty one and leaves the name field blank.
     */
    public static void withdrawWithAddAccount(Activity activity, String fullName) {
        Intent intent = new Intent(activity, WithdrawToAddAccountActivity.class);
        if (!TextUtils.isEmpty(fullName)) {
            intent.putExtra("fullName", fullName);
        }
        activity.startActivityForResult(intent, 100);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_with_draw_to_add_account;
    }

    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mLlHolderName = findViewById(R.id.ll_holderName);
        mWithdrawHolderNameTitle = findViewById(R.id.withdraw_holderName_title);
        mEtHolderName = findViewById(R.id.et_holderName);
        mWithdrawIbanTitle = findViewById(R.id.withdraw_iban_title);
        mEtIban = findViewById(R.id.et_iban);
        mIvIbanClose = findViewById(R.id.iv_iban_close);
        mTvBankNameTitle = findViewById(R.id.tv_bankName_title);
        mEtBankName = findViewById(R.id.et_bankName);
        mWithdrawAddAccountTip = findViewById(R.id.withdraw_add_account_tip);
        mBtnWithdraw = findViewById(R.id.btn_withdraw);
        mWithdrawNeedHelp = findViewById(R.id.withdraw_need_help);
        mWithdrawTitle = findViewById(R.id.withdraw_title);
        mHolderNameTips = findViewById(R.id.holderName_tips);
        mIbanTipBtn = findViewById(R.id.iban_tip_btn);
        mAdBanner = findViewById(R.id.ad_banner);
        mReconfirmIban = findViewById(R.id.reconfirm_iban);
        mEtIbanTwo = findViewById(R.id.et_iban_two);
        mIvIbanTwoClose = findViewById(R.id.iv_iban_two_close);
        mTvIbanTip = findViewById(R.id.tv_iban_tip);
        LinearLayout mIbanTipLayout = findViewById(R.id.ll_iban_tip);

        // Clips the IBAN tip box to the outline from OutlineProviderHelper; clipping has no effect
        // without the provider set just after.
        mIbanTipLayout.setClipToOutline(true);
        mIbanTipLayout.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy4dp);

        // Each visible text comes from StringResource by key, with a resource id or literal passed
        // along with the key.
        mWithdrawTitle.setTitle(StringResource.getStringByKey("withdraw_page_title", R.string.withdraw_title));
        setText(mWithdrawHolderNameTitle, "/sdk/withdraw/transferToBank/nameTitle", R.string.ttb_account_holder_name);
        setText(mHolderNameTips, "withdraw_input_holdername_tips", R.string.withdraw_input_holdername_tips);
        setText(mWithdrawIbanTitle, "/sdk/withdraw/transferToBank/iban", R.string.iban);
        mEtIban.setHint(StringResource.getStringByKey("withdraw_enter_iban", R.string.ttb_enter_iban));
        setText(mTvBankNameTitle, "/sdk/withdraw/transferToBank/bankNameTitle", R.string.ttb_bank_name);
        mEtBankName.setHint(StringResource.getStringByKey("withdraw_enter_bank_name", R.string.withdraw_enter_bank_name));
        setText(mWithdrawAddAccountTip, "withdraw_within_tips", R.string.withdraw_within_tips);
        mBtnWithdraw.setText(StringResource.getStringByKey("/sdk/withdraw/transferToBank/next", "NEXT"));
        setText(mWithdrawNeedHelp, "withdraw_need_help", R.string.i_need_help);
        setText(mReconfirmIban, "withdraw_reconfirm_iban", R.string.reconfirm_iban);
        mEtIbanTwo.setHint(StringResource.getStringByKey("withdraw_two_iban_hint", R.string.enter_iban_two_hint));
        mTvIbanTip.setText(StringResource.getStringByKey("withdraw_iban_tips", R.string.withdraw_iban_tips));
        // Clearing the first IBAN also clears the confirmation field and the bank name, because
        // both depended on it, and drops ibanCheck so NEXT refuses until a new lookup succeeds.
        mIvIbanClose.setOnClickListener(v -> {
            mEtIban.setText("");
            mEtIbanTwo.setText("");
            mEtBankName.setText("");
            ibanCheck=false;
        });
        // Clears only the confirmation field; emptying it also fires the watcher below, which
        // resets ibanCheck too, and with length 0 no lookup starts.
        mIvIbanTwoClose.setOnClickListener(v -> {
            mEtIbanTwo.setText("");
            mEtBankName.setText("");
            ibanCheck=false;
        });
        mIbanTipBtn.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(this);
            // Hides the keyboard first so the example image dialog is not covered; the image
            // address is looked up by key like the page texts.
            ShowImageDialog.showImageDialog(this, null, StringResource.getStringByKey("show_iban_example", "https://cms-assets.example/show_iban_example.png"));
            CountlyManager.logEvent(CountlyData.builder()
                    .eventName("click")
                    .pagePosition("Withdraw-withdrawViaBankAccount-QuestionIcon")
                    .iconPosition("ViewQuestionIcon")
                    .desCN("点击查看Iban用户教育icon")
                    .desEN("click_QuestionIcon")
                    .build());
        });
        // Binds the ad banner to page content keyed by "withdraw_add_account" with protocol
        // version "1.0.0".
        CmsDyn cmsDyn = new CmsDyn(PageKey.with("withdraw_add_account"), PageProtocolVersion.with("1.0.0"));

        cmsDyn.install(mAdBanner);
    }

    @Override
    protected void initData() {
        // The presenter gets this activity as its View, so every lookup result returns through the
        // callbacks below.
        ApplicationService applicationService = ApplicationService.builder().build();
        withdrawAddAccountPresenter = new WithdrawAddAccountPresenter(applicationService, this);
        // Prefills the holder name from the launcher's extra; it stays editable.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("fullName"))) {
            mEtHolderName.setText(getIntent().getStringExtra("fullName"));
        }


        mBtnWithdraw.setOnClickListener(v -> {
            transferTips();
        });
        // Passes the fixed help address to CapCtrl together with this activity wrapped in Option.
        mWithdrawNeedHelp.setOnClickListener(v -> CapCtrl.processDataWithTrust(getHelpCenter(), Option.lift(this)));

        // Tapping the first IBAN field restores the normal text colour on both fields, undoing the
        // red set by ibanNotSame or the error callbacks, and logs an edit event.
        mEtIban.setOnClickListener(v -> {
            mEtIban.setTextColor(this.getResources().getColor(R.color.color_d9000000));
            mEtIbanTwo.setTextColor(this.getResources().getColor(R.color.color_d9000000));
            CountlyManager.logEvent(CountlyData.builder()
                    .eventName("click")
                    .pagePosition("Withdraw-withdrawViaBankAccount-confirmInformation-edit")
                    .iconPosition("edit")
                    .desCN("二次确认输入信息返回编辑")
                    .desEN("click_edit")
                    .build());
        });

        mEtIbanTwo.setOnClickListener(v -> {
            mEtIban.setTextColor(this.getResources().getColor(R.color.color_d9000000));
            mEtIbanTwo.setTextColor(this.getResources().getColor(R.color.color_d9000000));
        });

        // Both fields force upper case, so "ae07" and "AE07" become identical and the equality
        // check below cannot fail on letter case alone.
        mEtIban.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        mEtIbanTwo.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        mEtIbanTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit of the confirmation field invalidates an earlier successful lookup
                // before anything else is checked.
                ibanCheck=false;
                // Only a length of exactly 23 triggers the check: typing the 22nd character does
                // nothing, the 23rd compares, and a 24th character leaves the flag false with no
                // lookup.
                if (s != null && s.length() == 23) {
                    // On a match the lookup uses the first field's text, which is identical here;
                    // on a mismatch the second field turns red and ibanCheck stays false.
                    if (TextUtils.equals(s.toString(), mEtIban.getText().toString())) {
                        mEtIbanTwo.setTextColor(WithdrawToAddAccountActivity.this.getResources().getColor(R.color.color_d9000000));
                        withdrawAddAccountPresenter.startIBankCheck(mEtIban.getText().toString());
                    } else {
                        ibanNotSame();
                    }
                }
            }
        });
        // Gaining focus in either IBAN field clears the red error colour from both, matching the
        // click handlers, since focus can arrive without a click.
        mEtIban.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mEtIban.setTextColor(WithdrawToAddAccountActivity.this.getResources().getColor(R.color.color_d9000000));
                mEtIbanTwo.setTextColor(this.getResources().getColor(R.color.color_d9000000));
            }
        });
        mEtIbanTwo.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mEtIban.setTextColor(WithdrawToAddAccountActivity.this.getResources().getColor(R.color.color_d9000000));
                mEtIbanTwo.setTextColor(this.getResources().getColor(R.color.color_d9000000));
            }
        });
    }

    /**
     * Only warns and marks the confirmation field red; ibanCheck is left as it is, and callers
     * handle it themselves.
     */
    private void ibanNotSame() {
        ToastUtils.showLong(StringResource.getStringByKey("withdraw_two_iban_hint", "Two IBANs need to be the same"));
        mEtIbanTwo.setTextColor(this.getResources().getColor(R.color.red));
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
    public void checkIbanError(ModelError modelError) {
        ToastUtils.showLong(StringResource.getStringByKey("/sdk/withdraw/transferToBank/ibanError", getString(R.string.ttb_iban_error)));
        mEtIban.setTextColor(this.getResources().getColor(R.color.red));
        mEtIbanTwo.setTextColor(this.getResources().getColor(R.color.red));
        mEtBankName.setText("");
        ibanCheck=false;
    }

    @Override
    public void IBankCheckError(ModelError modelError) {
        ToastUtils.showLong(modelError.getMsgWithTraceCode());
        mEtIban.setTextColor(this.getResources().getColor(R.color.red));
        mEtIbanTwo.setTextColor(this.getResources().getColor(R.color.red));
        mEtBankName.setText("");
        ibanCheck=false;
    }



    @Override
    public void showBankName(BankInfoBean bankInfoBean) {
        this.bankInfoBean = bankInfoBean;
        mEtBankName.setText(bankInfoBean.bankName);
        ibanCheck=true;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each showing its own toast. A
     * holder name made only of spaces, such as "   ", fails, because spaces are stripped before
     * the emptiness test.
     */
    private boolean verParameter(String holderName, String iban, String bankName) {
        if (TextUtils.isEmpty(holderName) || TextUtils.isEmpty(holderName.replace(" ", ""))) {
            ToastUtils.showLong(StringResource.getStringByKey("/sdk/withdraw/transferToBank/holderNameError", getString(R.string.ttb_holder_name_error)));
            return false;
        }
        // An IBAN that was typed but never successfully looked up fails here just like an empty
        // one.
        if (TextUtils.isEmpty(iban)||!ibanCheck) {
            ToastUtils.showLong(StringResource.getStringByKey("/sdk/withdraw/transferToBank/ibanError", getString(R.string.ttb_iban_error)));
            return false;
        }
        // Even with ibanCheck true the bank name field can be empty; the lookup is restarted with
        // the current IBAN, but this press of NEXT still fails and the user must press again after
        // the name is filled.
        if (TextUtils.isEmpty(bankName)) {
            withdrawAddAccountPresenter.startIBankCheck(iban);
            ToastUtils.showLong(StringResource.getStringByKey("/sdk/withdraw/transferToBank/ibanError", getString(R.string.ttb_iban_error)));
            return false;
        }
        // Needed because editing only the first IBAN never resets ibanCheck: after a successful
        // lookup, changing the first field's last character is caught only by this comparison.
        if (!TextUtils.equals(mEtIbanTwo.getText().toString(), mEtIban.getText().toString())) {
            ibanNotSame();
            return false;
        }
        return true;

    }


    /**
     * Runs on NEXT: validation first, then the analytics event, so the event is logged only for
     * inputs that passed every check.
     */
    private void transferTips() {
        if (!verParameter(mEtHolderName.getText().toString(),
                mEtIban.getText().toString(), mEtBankName.getText().toString()))
            return;
        CountlyManager.logEvent(CountlyData.builder()
                .eventName("click")
                .pagePosition("Withdraw-withdrawViaBankAccount-提现账户输入页-NEXT")
                .iconPosition("NEXT")
                .desCN("输入银行账户信息后点击NEXT")
                .desEN("click_NEXT")
                .build());
        AccountHolderName accountHolderName = AccountHolderName.with(mEtHolderName.getText().toString());
        showTransferDialog(accountHolderName);
    }

    /**
     * Shows the name and first IBAN for a last review; Edit only dismisses and keeps every entered
     * value, while Confirm returns the result.
     */
    private void showTransferDialog(AccountHolderName accountHolderName) {
        KeyboardUtils.hideSoftInput(this);
        ViewHolder holder = new ViewHolder(R.layout.ttb_transfer_confirm_dialog);
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setShowTitle(false)
                .setGravity(Gravity.CENTER)
                .setInAnimation(R.anim.widget_dialog_fade_in)
                .setOutAnimation(R.anim.widget_dialog_fade_out)
                .setCancelable(false)
                .create();
        View backgroundView = holder.getBackgroundView();
        // Makes the holder's background transparent so only the layout's clipped root shows as the
        // dialog.
        backgroundView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        TextView confirmDialogTitle = backgroundView.findViewById(R.id.confirm_dialog_title);
        TextView confirmDialogNameTitle = backgroundView.findViewById(R.id.confirm_dialog_name_title);
        TextView confirmDialogName = backgroundView.findViewById(R.id.confirm_dialog_name);
        TextView confirmDialogIbanTitle = backgroundView.findViewById(R.id.confirm_dialog_iban_title);
        TextView confirmDialogIban = backgroundView.findViewById(R.id.confirm_dialog_iban);
        TextView transferCancel = backgroundView.findViewById(R.id.transfer_cancel);
        TextView transferConfirm = backgroundView.findViewById(R.id.transfer_confirm);
        RelativeLayout mLlRoot = backgroundView.findViewById(R.id.ll_root);

        mLlRoot.setClipToOutline(true);
        mLlRoot.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy4dp);

        confirmDialogTitle.setText(StringResource.getStringByKey("withdraw_check_iban_tip",
                "Please make sure the IBAN is correct, wrong IBAN may incur fund loss!"));
        confirmDialogNameTitle.setText(StringResource.getStringByKey("/sdk/withdraw/transferToBank/nameTitle", "Account holder name"));
        confirmDialogName.setText(accountHolderName.value);
        confirmDialogIbanTitle.setText(StringResource.getStringByKey("/sdk/withdraw/transferToBank/iban", "IBAN"));
        confirmDialogIban.setText(mEtIban.getText().toString());
        transferCancel.setText(StringResource.getStringByKey("edit_first_upper", "Edit"));
        transferConfirm.setText(StringResource.getStringByKey("confirm_first_upper", "Confirm"));
        transferCancel.setOnClickListener(v -> dialog.dismiss());
        transferConfirm.setOnClickListener(v -> {
            dialog.dismiss();

            CountlyManager.logEvent(CountlyData.builder()
                    .eventName("click")
                    .pagePosition("Withdraw-withdrawViaBankAccount-confirmInformation-confirm")
                    .iconPosition("confirm")
                    .desCN("二次确认输入信息的确认弹窗")
                    .desEN("click_confirm")
                    .build());

            // bankCode comes from the stored lookup bean, while the name, bank name and IBAN are
            // read from the fields as they stand when Confirm is pressed and passed through the
            // value wrappers.
            BankCardData bankCardData = new BankCardData();
            bankCardData.bankCode = bankInfoBean.bankCode;
            bankCardData.holderName = accountHolderName.value;
            bankCardData.bankName = BankName.with(mEtBankName.getText().toString()).value;
            bankCardData.iban = IBAN.with(mEtIban.getText().toString()).value;
            Intent data = new Intent();
            data.putExtra("bankCardData", bankCardData);
            // Ends this screen with RESULT_OK; the caller finds the card under the "bankCardData"
            // extra.
            setResult(RESULT_OK, data);
            finish();
        });
        dialog.show(true);
    }

    /**
     * When a returning activity reports WithdrawApi.OVER, the same code is passed up and this
     * screen closes, so the whole chain unwinds together.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == WithdrawApi.OVER) {
            setResult(WithdrawApi.OVER);
            finish();
        }
    }

    /**
     * help center url
     */
    private String getHelpCenter() {
        // Fixed address that the "need help" click passes to CapCtrl.
        return "https://support.wallet-help.example/kb/en/im-a-customer/basics";
    }
}
