/*
 * Runs the screen where a user adds a bank account for withdrawals: a holder name (shown read-only
 * when the server returns a real name), an IBAN typed twice, and a bank name filled in from a
 * server-side IBAN check. initData fetches the real name and wires the listeners. When the second
 * IBAN field reaches 23 characters and matches the first, the presenter checks the IBAN, and its
 * showBankName callback sets ibanCheck. The NEXT button runs verParameter, then a confirmation
 * dialog, then either the address screen or the presenter's addBankAccount. The fields ibanCheck,
 * bankInfoBean, realName and bankAccountData carry state between these callbacks, and the outcome
 * goes back to the caller through setResult.
 */
package com.evdatro.android.withdraw.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.api.BankApi;
import com.evdatro.android.hundun.dto.HostApp;
import com.evdatro.android.hundun.dto.bank.RealNameBean;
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
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.PaybyTitleView;
import com.evdatro.android.widget.xrecycler.PaybyRecyclerView;
import com.evdatro.android.withdraw.domain.repo.request.AddBankAccountReq;
import com.evdatro.android.withdraw.domain.repo.resp.BankAccountResp;
import com.evdatro.android.withdraw.domain.value.AccountHolderName;
import com.evdatro.android.withdraw.domain.value.BankAccountData;
import com.evdatro.android.withdraw.domain.value.BankInfoBean;
import com.evdatro.android.withdraw.domain.value.BankName;
import com.evdatro.android.withdraw.domain.value.IBAN;
import com.evdatro.android.withdraw.presenter.IBanCheckPresenter;
import com.evdatro.lego.android.base.utils.KeyboardUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.nio.charset.StandardCharsets;

/**
 * Acts as the View side of IBanCheckPresenter: the presenter calls back into showLoading,
 * finishLoading, the error methods, showBankName and addBankAccountSuccess.
 */
public class AddNewBankAccountActivity extends BaseActivity implements IBanCheckPresenter.View {

    protected IBanCheckPresenter ibanCheckPresenter;
    private LinearLayout mLlHolderName;
    private EditText mEtHolderName;
    private TextView mTvHolderName;
    private EditText mEtIban;
    private TextView mIvIbanClose;
    private EditText mEtBankName;
    private TextView mTvBankNameTitle;
    private TextView mWithdrawAddAccountTip;
    private Button mBtnWithdraw;
    private TextView mWithdrawNeedHelp;
    private PaybyTitleView mWithdrawTitle;
    private TextView mHolderNameTips;
    private FrameLayout mIbanTipBtn;
    private PaybyRecyclerView mAdBanner;
    private EditText mEtIbanTwo;
    private TextView mIvIbanTwoClose;
    private TextView mTvIbanTip;
    /**
     * True only after showBankName has run for the current confirmation input; cleared by both
     * clear buttons and by any edit of the second IBAN field, and required by verParameter.
     */
    private boolean ibanCheck;
    /**
     * Bank lookup result from the last successful IBAN check; its bankCode is copied into the
     * account data on confirm.
     */
    private BankInfoBean bankInfoBean;
    /**
     * Built when the user confirms the dialog; addBankAccountSuccess later adds the accountId
     * before returning it to the caller.
     */
    private BankAccountData bankAccountData;
    /**
     * Raw extra from the launching intent; only a case-insensitive "Y" sends the flow to the
     * address screen.
     */
    private String isRequireAddress;
    /**
     * Decoded holder name from the server; when non-empty it replaces whatever is typed in the
     * holder name field.
     */
    private String realName;
    private TextView mWithdrawHolderNameTitle;
    private TextView mWithdrawIbanTitle;
    private TextView mReconfirmIban;

    /**
     * Opens the page for adding a new bank account
     *
     * @param context          context
     * @param fullName         account name needs to be displayed on the page
     * @param isRequireAddress "Y" if a bank account address must be entered
     */
    public static void withdrawWithAddAccount(Activity context, String fullName, String isRequireAddress) {
        Intent intent = new Intent(context, AddNewBankAccountActivity.class);
        if (!TextUtils.isEmpty(fullName)) {
            intent.putExtra("fullName", fullName);
        }

        // Put even when null, so the receiving side reads null and treats it like any value other
        // than "Y".
        intent.putExtra("isRequireAddress", isRequireAddress);

        // Request code 100 is also the code this activity uses for the address screen, so
        // onActivityResult can pass that screen's result straight through.
        context.startActivityForResult(intent, 100);
    }

    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        // Prohibit screen shots
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_with_draw_to_add_account;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mLlHolderName = findViewById(R.id.ll_holderName);
        mWithdrawHolderNameTitle = findViewById(R.id.withdraw_holderName_title);
        mEtHolderName = findViewById(R.id.et_holderName);
        mTvHolderName = findViewById(R.id.tv_holderName);
        mWithdrawIbanTitle = findViewById(R.id.withdraw_iban_title);
        mEtIban = findViewById(R.id.et_iban);
        mIvIbanClose = findViewById(R.id.iv_iban_close);
        // Clipping to the oval outline makes the clear button render as a circle.
        mIvIbanClose.setClipToOutline(true);
        mIvIbanClose.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);
        mTvBankNameTitle = findViewById(R.id.tv_bankName_title);
        mEtBankName = findViewById(R.id.et_bankName);
        mWithdrawAddAccountTip = findViewById(R.id.withdraw_add_account_tip);
        mBtnWithdraw = findViewById(R.id.btn_withdraw);
        mWithdrawNeedHelp = findViewById(R.id.withdraw_need_help);
        mWithdrawTitle = findViewById(R.id.withdraw_title);
        mHolderNameTips = findViewById(R.id.holderName_tips);
        mIbanTipBtn = findViewById(R.id.iban_tip_btn);
        TextView mIbanTipBtnTxt = findViewById(R.id.iban_tip_btn_txt);
        mIbanTipBtnTxt.setClipToOutline(true);
        mIbanTipBtnTxt.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);
        mAdBanner = findViewById(R.id.ad_banner);
        mReconfirmIban = findViewById(R.id.reconfirm_iban);
        mEtIbanTwo = findViewById(R.id.et_iban_two);
        mIvIbanTwoClose = findViewById(R.id.iv_iban_two_close);
        mIvIbanTwoClose.setClipToOutline(true);
        mIvIbanTwoClose.setOutlineProvider(OutlineProviderHelper.ovalOutlineProvider);

        mTvIbanTip = findViewById(R.id.tv_iban_tip);
        LinearLayout linearLayout = findViewById(R.id.ll_iban_tip);
        linearLayout.setClipToOutline(true);
        linearLayout.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy4dp);
        // Multilingual support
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

        // clear iban
        mIvIbanClose.setOnClickListener(v -> {
            // Clearing the first IBAN also clears the confirmation and the bank name, since both
            // depend on it; clearing the confirmation fires its watcher, which hides its clear
            // button.
            mEtIban.setText("");
            mEtIbanTwo.setText("");
            mEtBankName.setText("");
            ibanCheck = false;
        });
        // clear iban 2
        mIvIbanTwoClose.setOnClickListener(v -> {
            // Leaves the first IBAN in place so only the confirmation has to be typed again.
            mEtIbanTwo.setText("");
            mEtBankName.setText("");
            ibanCheck = false;
        });
        // show iban example image
        mIbanTipBtn.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(this);
            String defaultUrl = "https://cms-assets.example/show_iban_example.png";
            // The image address is itself looked up by key, so the key can replace the built-in
            // example image.
            ShowImageDialog.showImageDialog(this, null, StringResource.getStringByKey("show_iban_example", defaultUrl));
        });

        PageKey addAccountKey = PageKey.with("withdraw_add_account");
        PageProtocolVersion pageProtocolVersion = PageProtocolVersion.with("1.0.0");
        // Installs the page-driven content for the "withdraw_add_account" page, protocol version
        // 1.0.0, into the banner list.
        CmsDyn cmsDyn = new CmsDyn(addAccountKey, pageProtocolVersion);
        cmsDyn.install(mAdBanner);
    }

    @Override
    protected void initData() {
        // The presenter must exist before any listener below can fire, because the second IBAN
        // watcher and verParameter both call it.
        ibanCheckPresenter = new IBanCheckPresenter(this);
        // Starts the real name request first; the intent extra below does not depend on it.
        queryRealInfo();

        isRequireAddress = getIntent().getStringExtra("isRequireAddress");

        mBtnWithdraw.setOnClickListener(v -> {
            // Account verification
            transferTips();
        });

        mWithdrawNeedHelp.setOnClickListener(v -> {
            // One particular host app opens a fixed help page through a webview route; every other
            // host opens the page from getHelpCenter, with this activity passed in as an Option.
            if (HundunSDK.initApi.getRuntimeInfo().getHostApp() == HostApp.BotIMPay) {
                CapCtrl.processData("route://native/webview/startWebView?url=https%3A%2F%2Fhelp.example%2Ffaq%2F");
            } else {
                CapCtrl.processDataWithTrust(getHelpCenter(), Option.lift(this));
            }
        });
        mEtIban.setOnClickListener(v -> {
            // Clicking or focusing either IBAN field resets both to the main text color, undoing
            // the error color set by ibanNotSame or the check error callbacks.
            mEtIban.setTextColor(ThemeUtils.getColor(this, R.attr.pb_text_main));
            mEtIbanTwo.setTextColor(ThemeUtils.getColor(this, R.attr.pb_text_main));
        });
        mEtIbanTwo.setOnClickListener(v -> {
            mEtIban.setTextColor(ThemeUtils.getColor(this, R.attr.pb_text_main));
            mEtIbanTwo.setTextColor(ThemeUtils.getColor(this, R.attr.pb_text_main));
        });
        // Force uppercase input
        mEtIban.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        mEtIbanTwo.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        // listening input data
        mEtIban.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the clear button only while the first IBAN field has text.
                if (editable != null && TextUtils.isEmpty(editable.toString())) {
                    mIvIbanClose.setVisibility(View.GONE);
                } else {
                    mIvIbanClose.setVisibility(View.VISIBLE);
                }
            }
        });
        // listening input data
        mEtIbanTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any change to the confirmation drops the previous check result.
                ibanCheck = false;
                if (editable != null && TextUtils.isEmpty(editable.toString())) {
                    mIvIbanTwoClose.setVisibility(View.GONE);
                } else {
                    mIvIbanTwoClose.setVisibility(View.VISIBLE);
                }

                // The check starts only on an input of exactly 23 characters. For example, at 22
                // characters nothing happens; at the 23rd, if both fields hold the same text, the
                // presenter starts the check; if they differ, the mismatch toast shows and the
                // field turns the error color. A 24th character clears ibanCheck and starts no new
                // check.
                if (editable != null && editable.length() == 23) {
                    if (TextUtils.equals(editable.toString(), mEtIban.getText().toString())) {
                        mEtIbanTwo.setTextColor(ThemeUtils.getColor(AddNewBankAccountActivity.this, R.attr.pb_text_main));
                        // IBAN check
                        ibanCheckPresenter.startIBankCheck(mEtIban.getText().toString());
                    } else {
                        ibanNotSame();
                    }
                }
            }
        });

        // Monitor whether the control gets focus
        mEtIban.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mEtIban.setTextColor(ThemeUtils.getColor(this, R.attr.pb_text_main));
                mEtIbanTwo.setTextColor(ThemeUtils.getColor(this, R.attr.pb_text_main));
            }
        });
        mEtIbanTwo.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mEtIban.setTextColor(ThemeUtils.getColor(this, R.attr.pb_text_main));
                mEtIbanTwo.setTextColor(ThemeUtils.getColor(this, R.attr.pb_text_main));
            }
        });
    }

    private void queryRealInfo() {
        // Stays visible until the request's onSuccess callback closes it.
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<RealNameBean>>() {
            @Override
            public ApiResult<RealNameBean> doInBackground() throws Throwable {
                // The loading dialog is a view of the UI thread: onSuccess closes it.
                return BankApi.inst.queryRealInfo();
            }

            @Override
            public void onSuccess(ApiResult<RealNameBean> result) {
                LoadingDialog.finishLoading();
                result.onError(error -> {
                    ToastUtils.showShort(error.show());
                });
                result.onSuccess(nameBean -> {
                    // The server sends realName Base64-encoded; it is decoded as UTF-8 bytes. A
                    // null bean or null realName changes no visibility, so the layout's default
                    // holder name views stay as they are.
                    if (nameBean != null && nameBean.realName != null) {
                        byte[] byteName = Base64.decode(nameBean.realName.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                        realName = new String(byteName, StandardCharsets.UTF_8);
                        // A name that decodes to empty makes the user type one; otherwise it is
                        // shown read-only and used as the holder name.
                        if (TextUtils.isEmpty(realName)) {
                            mTvHolderName.setVisibility(View.GONE);
                            mEtHolderName.setVisibility(View.VISIBLE);
                        } else {
                            mTvHolderName.setVisibility(View.VISIBLE);
                            mEtHolderName.setVisibility(View.GONE);
                            mTvHolderName.setText(realName);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reports that the two IBAN fields differ and marks the confirmation field in the error color.
     */
    private void ibanNotSame() {
        ToastUtils.showLong(StringResource.getStringByKey("withdraw_two_iban_hint",
                "Two IBANs need to be the same"));
        mEtIbanTwo.setTextColor(ThemeUtils.getColor(this, R.attr.pb_error_default));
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
     * Shows the generic localized IBAN error and ignores the text in the error passed in;
     * IBankCheckError shows that text instead.
     */
    @Override
    public void checkIbanError(HundunError error) {
        ToastUtils.showLong(StringResource.getStringByKey("/sdk/withdraw/transferToBank/ibanError",
                getString(R.string.ttb_iban_error)));

        mEtIban.setTextColor(ThemeUtils.getColor(this, R.attr.pb_error_default));
        mEtIbanTwo.setTextColor(ThemeUtils.getColor(this, R.attr.pb_error_default));
    }

    @Override
    public void IBankCheckError(HundunError error) {
        ToastUtils.showLong(error.show());
        mEtIban.setTextColor(ThemeUtils.getColor(this, R.attr.pb_error_default));
        mEtIbanTwo.setTextColor(ThemeUtils.getColor(this, R.attr.pb_error_default));
    }

    /**
     * The only place ibanCheck becomes true; the stored bean supplies the bank code when the
     * account data is built.
     */
    @Override
    public void showBankName(BankInfoBean bankInfoBean) {
        this.bankInfoBean = bankInfoBean;
        mEtBankName.setText(bankInfoBean.bankName);
        ibanCheck = true;
    }

    @Override
    public void addBankAccountSuccess(BankAccountResp bankAccountResp) {
        bankAccountData.accountId = bankAccountResp.accountId;
        Intent intent = new Intent();
        intent.putExtra("bankCardData", bankAccountData);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showModelError(HundunError modelError) {
        ToastUtils.showLong(modelError.show());
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns false. The
     * holder name is checked only when no real name was loaded: a name of only spaces, such as "
     * ", becomes empty after spaces are removed and is rejected. Next the IBAN must be non-empty
     * and checked. An empty bank name restarts the check for this IBAN and still reports an error.
     * Finally both IBAN fields must be equal.
     */
    private boolean verParameter(String holderName, String iban, String bankName) {

        if (TextUtils.isEmpty(realName) &&
                (TextUtils.isEmpty(holderName) || TextUtils.isEmpty(holderName.replace(" ", "")))) {
            ToastUtils.showLong(StringResource.getStringByKey(
                    "/sdk/withdraw/transferToBank/holderNameError", getString(R.string.ttb_holder_name_error)));
            return false;
        }

        if (TextUtils.isEmpty(iban) || !ibanCheck) {
            ToastUtils.showLong(StringResource.getStringByKey("/sdk/withdraw/transferToBank/ibanError",
                    getString(R.string.ttb_iban_error)));
            return false;
        }

        if (TextUtils.isEmpty(bankName)) {
            ibanCheckPresenter.startIBankCheck(iban);
            ToastUtils.showLong(StringResource.getStringByKey("/sdk/withdraw/transferToBank/ibanError",
                    getString(R.string.ttb_iban_error)));
            return false;
        } else {
            // Compares both fields again at submit time, because editing only the first field
            // after a check does not trigger a new comparison.
            if (!TextUtils.equals(mEtIbanTwo.getText().toString(), mEtIban.getText().toString())) {
                ibanNotSame();
                return false;
            }
        }
        return true;
    }

    /**
     * Validates the input and shows the confirmation dialog
     */
    private void transferTips() {
        if (!verParameter(mEtHolderName.getText().toString(), mEtIban.getText().toString(),
                mEtBankName.getText().toString())) {
            return;
        }

        String holderName;
        // Uses the server's real name when there is one; otherwise it uses the typed name that
        // verParameter has already accepted.
        if (TextUtils.isEmpty(realName)) {
            holderName = mEtHolderName.getText().toString();
        } else {
            holderName = realName;
        }
        AccountHolderName mHolderName = AccountHolderName.with(holderName);

        showTransferDialog(mHolderName);
    }

    private void showTransferDialog(AccountHolderName mHolderName) {
        // Hides the keyboard first so it does not cover the centered dialog.
        KeyboardUtils.hideSoftInput(this);
        // Confirmation dialog
        ViewHolder viewHolder = new ViewHolder(R.layout.ttb_transfer_confirm_dialog);
        // Not cancelable, so it closes only through the Edit or Confirm buttons.
        final DialogPlus dialogPlus = DialogPlus.newDialog(this).setContentHolder(viewHolder).setShowTitle(false).setGravity(Gravity.CENTER).setInAnimation(R.anim.widget_dialog_fade_in).setOutAnimation(R.anim.widget_dialog_fade_out).setCancelable(false).create();
        View view = viewHolder.getBackgroundView();
        view.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        TextView confirmDialogTitle = view.findViewById(R.id.confirm_dialog_title);
        TextView confirmDialogNameTitle = view.findViewById(R.id.confirm_dialog_name_title);
        TextView confirmDialogName = view.findViewById(R.id.confirm_dialog_name);
        TextView confirmDialogIbanTitle = view.findViewById(R.id.confirm_dialog_iban_title);
        TextView confirmDialogIban = view.findViewById(R.id.confirm_dialog_iban);
        TextView transferCancel = view.findViewById(R.id.transfer_cancel);
        TextView transferConfirm = view.findViewById(R.id.transfer_confirm);

        RelativeLayout relativeLayout = view.findViewById(R.id.ll_root);
        relativeLayout.setClipToOutline(true);
        relativeLayout.setOutlineProvider(OutlineProviderHelper.OutlineProviderBy4dp);
        // Multilingual support
        confirmDialogTitle.setText(StringResource.getStringByKey("withdraw_check_iban_tip", "Please make sure the IBAN is correct, wrong IBAN may incur fund loss!"));
        confirmDialogNameTitle.setText(StringResource.getStringByKey("/sdk/withdraw/transferToBank/nameTitle", "Account holder name"));
        confirmDialogName.setText(mHolderName.value);
        confirmDialogIbanTitle.setText(StringResource.getStringByKey("/sdk/withdraw/transferToBank/iban", "IBAN"));
        confirmDialogIban.setText(mEtIban.getText().toString());
        transferCancel.setText(StringResource.getStringByKey("edit_first_upper", "Edit"));
        transferConfirm.setText(StringResource.getStringByKey("confirm_first_upper", "Confirm"));

        // Edit only closes the dialog; every field and ibanCheck stay as they were, so the user
        // can correct the input and press NEXT again.
        transferCancel.setOnClickListener(v1 -> dialogPlus.dismiss());
        transferConfirm.setOnClickListener(v1 -> {
            dialogPlus.dismiss();
            // bankInfoBean is non-null here, because verParameter requires ibanCheck, and only
            // showBankName sets it.
            bankAccountData = new BankAccountData();
            bankAccountData.bankCode = bankInfoBean.bankCode;
            bankAccountData.accountHolderName = mHolderName.value;
            bankAccountData.bankName = BankName.with(mEtBankName.getText().toString()).value;
            bankAccountData.iban = IBAN.with(mEtIban.getText().toString()).value;
            // With an address required, the collected data goes to the address screen under
            // request code 100, and that screen's result is passed on in onActivityResult.
            // Otherwise the request is sent directly, and success comes back through
            // addBankAccountSuccess.
            if ("Y".equalsIgnoreCase(isRequireAddress)) {
                Intent intent = new Intent(this, BankAccountAddressActivity.class);
                intent.putExtra("bankCardData", bankAccountData);
                startActivityForResult(intent, 100);
            } else {
                AddBankAccountReq addBankAccountRequest = new AddBankAccountReq();
                addBankAccountRequest.accountHolderName = bankAccountData.accountHolderName;
                addBankAccountRequest.iban = bankAccountData.iban;
                addBankAccountRequest.bankName = bankAccountData.bankName;
                ibanCheckPresenter.addBankAccount(addBankAccountRequest);
            }
        });
        dialogPlus.show(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request 100 passes the returned intent, unchanged, back to this screen's
        // caller. A WithdrawApi.OVER result of any request code also closes this screen and passes
        // OVER back without data. Any other result leaves this screen open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        } else if (resultCode == WithdrawApi.OVER) {
            setResult(WithdrawApi.OVER);
            finish();
        }
    }

    /**
     * help center
     *
     * @return h5 address
     */
    private String getHelpCenter() {
        // Fixed help page address used by the need-help click for host apps that do not use the
        // webview route.
        return "https://support.example/kb/en/im-a-customer/basics";
    }
}
