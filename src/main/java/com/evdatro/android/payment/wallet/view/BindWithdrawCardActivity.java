/*
 * Form for adding a withdrawal bank account from a holder name, an IBAN and a bank name. Each IBAN
 * edit clears the validation flag, and once the text is 20 characters or longer the presenter
 * checks it. onCheckIbanValidate then sets the flag and fills in the bank name. The ADD button
 * hides the keyboard and runs submitBindCard, which needs a name, an IBAN, a passed check and a
 * bank name before it sends the bind request. onBindWithdrawCard closes the screen.
 */
package com.evdatro.android.payment.wallet.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.wallet.domain.values.card.BindWithdrawCardReq;
import com.evdatro.android.payment.wallet.domain.values.card.CardId;
import com.evdatro.android.payment.wallet.domain.values.card.IbanResultResp;
import com.evdatro.android.payment.wallet.presenter.BindWithdrawCardPresenter;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.android.widget.view.PaybyIconfontTextView;

public class BindWithdrawCardActivity extends BaseActivity implements BindWithdrawCardPresenter.View {
    private GBaseTitle titleBack;
    private TextView tvHolderName;
    private EditText etHolderNameInput;
    private PaybyIconfontTextView tvHolderDelete;
    private View holderFocusLine;
    private TextView tvIban;
    private EditText etIbanInput;
    private PaybyIconfontTextView tvIbanDelete;
    private View ibanFocusLine;
    private TextView tvBankName;
    private EditText etBankNameInput;
    private PaybyIconfontTextView tvBankNameDelete;
    private View bankNameFocusLine;
    private PaybyIconfontTextView ivBindTips;
    private TextView tvBindTips;
    private TextView tvConfirm;

    private BindWithdrawCardPresenter presenter;
    /**
     * True only after a server check of an IBAN of 20 or more characters has returned a result. It
     * is reset whenever the text changes.
     */
    private boolean isIbanValidate = false;

    @Override
    protected int setResLayoutId() {
        return R.layout.withdraw_card_bind;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.titleBack = (GBaseTitle) findViewById(R.id.title_back);
        this.tvHolderName = (TextView) findViewById(R.id.tv_holder_name);
        this.etHolderNameInput = (EditText) findViewById(R.id.et_holder_name_input);
        this.tvHolderDelete = (PaybyIconfontTextView) findViewById(R.id.tv_holder_delete);
        this.holderFocusLine = findViewById(R.id.holder_focus_line);
        this.tvIban = (TextView) findViewById(R.id.tv_iban);
        this.etIbanInput = (EditText) findViewById(R.id.et_iban_input);
        this.tvIbanDelete = (PaybyIconfontTextView) findViewById(R.id.tv_iban_delete);
        this.ibanFocusLine = findViewById(R.id.iban_focus_line);
        this.tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        this.etBankNameInput = (EditText) findViewById(R.id.et_bank_name_input);
        this.tvBankNameDelete = (PaybyIconfontTextView) findViewById(R.id.tv_bank_name_delete);
        this.bankNameFocusLine = findViewById(R.id.bank_name_focus_line);
        this.ivBindTips = (PaybyIconfontTextView) findViewById(R.id.iv_bind_tips);
        this.tvBindTips = (TextView) findViewById(R.id.tv_bind_tips);
        this.tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        // Moves focus to the button, then hides the keyboard and validates the form.
        this.tvConfirm.setOnClickListener(view -> {
            tvConfirm.requestFocus();
            hideSoftkeyboard();
            submitBindCard();
        });
        initResourceString();

        // Each field's underline uses the theme color while the field has focus and grey
        // otherwise.
        etHolderNameInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                holderFocusLine.setBackgroundResource(R.color.widget_common_theme_color);
            } else {
                holderFocusLine.setBackgroundResource(R.color.color_ECECEC);
            }
        });

        etIbanInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ibanFocusLine.setBackgroundResource(R.color.widget_common_theme_color);
            } else {
                ibanFocusLine.setBackgroundResource(R.color.color_ECECEC);
            }
        });

        etBankNameInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                bankNameFocusLine.setBackgroundResource(R.color.widget_common_theme_color);
            } else {
                bankNameFocusLine.setBackgroundResource(R.color.color_ECECEC);
            }
        });

        etIbanInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String iban = editable.toString();
                // Every change clears the flag first, so an earlier check stops counting once the
                // text is edited. A 19-character input is never checked and stays invalid, and
                // each change at 20 or more characters sends a new check.
                isIbanValidate = false;
                if (iban.length() >= 20) {
                    presenter.checkIbanValidate(iban);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // presenter is created here and used by the IBAN watcher and submit.
        presenter = new BindWithdrawCardPresenter(this);
    }

    @Override
    public void startLoading() {
        LoadingDialog.showLoading(this, "", false);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void showModelError(ModelError e) {
        Toast.makeText(this, e.message + "[" + e.traceCode.getOrElse(() -> "") + "]", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCheckIbanValidate(IbanResultResp resp) {
        // A null result leaves the flag false, so submitting is refused. A non-null result sets
        // the flag and overwrites the bank name field.
        if (resp != null) {
            isIbanValidate = true;
            etBankNameInput.setText(resp.bankName);
        }
    }

    @Override
    public void onBindWithdrawCard(CardId cardId) {
        // A successful bind only closes the screen.
        this.finish();
    }

    private void initResourceString() {
        titleBack.setTitle(StringResource.getStringByKey("bind_card_account_title","Add bank account"));
        tvHolderName.setText(StringResource.getStringByKey("bind_card_account_holder_name","Account holder name"));
        etHolderNameInput.setHint(StringResource.getStringByKey("bind_card_account_holder_name_hint","Please fill name same as your Emirates ID"));
        tvIban.setText(StringResource.getStringByKey("bind_card_account_iban","IBAN"));
        etIbanInput.setHint(StringResource.getStringByKey("bind_card_account_iban_hint","Please enter IBAN No."));
        tvBankName.setText(StringResource.getStringByKey("bind_card_account_bankname","Bank name"));
        tvBindTips.setText(StringResource.getStringByKey("bind_card_account_tips","Prepare a bank account before using Walletly, have a simpler experience on your Withdraw and CashNow!"));
        tvConfirm.setText(StringResource.getStringByKey("bind_card_add","ADD"));

    }

    private void hideSoftkeyboard() {
        // Uses the decor view's window token, so the keyboard is hidden whichever field has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void submitBindCard() {
        String holderName = etHolderNameInput.getEditableText().toString();
        String iban = etIbanInput.getEditableText().toString();
        String bankName = etBankNameInput.getEditableText().toString();
        // The checks run in order and stop at the first failure, focusing that field and showing a
        // toast: name, IBAN text, IBAN check result, then bank name.
        if (TextUtils.isEmpty(holderName)) {
            etHolderNameInput.requestFocus();
            Toast.makeText(this, "Please input holder name", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(iban)) {
            etIbanInput.requestFocus();
            Toast.makeText(this, "Please input IBAN", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isIbanValidate) {
            etIbanInput.requestFocus();
            Toast.makeText(this, "IBAN not validate", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(bankName)) {
            etBankNameInput.requestFocus();
            Toast.makeText(this, "Please input bank name", Toast.LENGTH_SHORT).show();
            return;
        }

        // The request is built from the holder name and the IBAN, with pay attribute "withdraw".
        BindWithdrawCardReq req = new BindWithdrawCardReq();
        req.accountHolderName = holderName;
        req.iban = iban;
        req.payAttribute = "withdraw";
        presenter.bindWithdrawCard(req);
    }
}
