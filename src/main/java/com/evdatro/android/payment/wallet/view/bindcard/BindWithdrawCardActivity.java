/*
 * Collects an account holder name, an IBAN and a bank name, and binds a withdrawal account through
 * BindWithdrawCardPresenter. Each input has an underline that switches colour while it has focus.
 * Editing the IBAN clears an isIbanValidate flag and, once the text reaches 20 characters, asks
 * the presenter to check it; a non-null answer sets the flag and fills in the bank name. Confirm
 * hides the keyboard, then validates the fields in order before sending the request, and a
 * successful bind closes the screen. Labels and hints come from StringResource with English
 * fallbacks.
 */
package com.evdatro.android.payment.wallet.view.bindcard;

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
import com.evdatro.android.payment.wallet.view.R;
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
     * Only onCheckIbanValidate sets this to true, and every IBAN edit resets it, so confirm is
     * refused until a check has succeeded since the last change.
     */
    private boolean isIbanValidate = false;

    @Override
    protected int setResLayoutId() {
        return (R.layout.withdraw_card_bind);
    }

    @Override
    protected void initView(Bundle viewState) {
        titleBack = findViewById(R.id.title_back);
        tvHolderName = findViewById(R.id.tv_holder_name);
        etHolderNameInput = findViewById(R.id.et_holder_name_input);
        tvHolderDelete = findViewById(R.id.tv_holder_delete);
        holderFocusLine = findViewById(R.id.holder_focus_line);
        tvIban = findViewById(R.id.tv_iban);
        etIbanInput = findViewById(R.id.et_iban_input);
        tvIbanDelete = findViewById(R.id.tv_iban_delete);
        ibanFocusLine = findViewById(R.id.iban_focus_line);
        tvBankName = findViewById(R.id.tv_bank_name);
        etBankNameInput = findViewById(R.id.et_bank_name_input);
        tvBankNameDelete = findViewById(R.id.tv_bank_name_delete);
        bankNameFocusLine = findViewById(R.id.bank_name_focus_line);
        ivBindTips = findViewById(R.id.iv_bind_tips);
        tvBindTips = findViewById(R.id.tv_bind_tips);
        tvConfirm = findViewById(R.id.tv_confirm);
        // Steps run in order: focus moves to the button and away from the input being edited, the
        // keyboard closes, then the fields are read and checked.
        tvConfirm.setOnClickListener(v -> {
            tvConfirm.requestFocus();
            hideSoftkeyboard();
            submitBindCard();
        });

        // Each call returns the string stored under the key, or the second argument when none is
        // found.
        titleBack.setTitle(StringResource.getStringByKey("bind_card_account_title", "Add bank account"));
        tvHolderName.setText(StringResource.getStringByKey("bind_card_account_holder_name", "Account holder name"));
        etHolderNameInput.setHint(StringResource.getStringByKey("bind_card_account_holder_name_hint","Please fill name same as your Emirates ID"));

        tvIban.setText(StringResource.getStringByKey("bind_card_account_iban", "IBAN"));
        etIbanInput.setHint(StringResource.getStringByKey("bind_card_account_iban_hint", "Please enter IBAN No."));
        tvBankName.setText(StringResource.getStringByKey("bind_card_account_bankname", "Bank name"));
        tvBindTips.setText(StringResource.getStringByKey("bind_card_account_tips", "Prepare a bank account before using Payby, have a simpler experience on your Withdraw and CashNow!"));
        tvConfirm.setText(StringResource.getStringByKey("bind_card_add", "ADD"));

        // A focused field shows the theme colour underline and an unfocused one shows
        // color_ECECEC. The IBAN and bank name fields below follow the same pattern.
        etHolderNameInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus){
                holderFocusLine.setBackgroundResource(R.color.widget_common_theme_color);
            } else {
                holderFocusLine.setBackgroundResource(R.color.color_ECECEC);
            }
        });

        etIbanInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus){
                ibanFocusLine.setBackgroundResource(R.color.widget_common_theme_color);
            } else {
                ibanFocusLine.setBackgroundResource(R.color.color_ECECEC);
            }
        });

        etBankNameInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus){
                bankNameFocusLine.setBackgroundResource(R.color.widget_common_theme_color);
            } else {
                bankNameFocusLine.setBackgroundResource(R.color.color_ECECEC);
            }
        });

        etIbanInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String ibanInput = s.toString();
                // Any edit drops an earlier success. For example, changing one character after a
                // passing check makes confirm fail until a new check passes.
                isIbanValidate = false;
                // Shorter input is never sent for checking. With 19 characters the flag stays
                // false, and the 20th character triggers a check. Spaces count toward the length.
                if (ibanInput.length() >= 20){
                    presenter.checkIbanValidate(ibanInput);
                }
            }

        });
    }

    @Override
    protected void initData() {
        // The IBAN watcher and the confirm click both call presenter, so it has to exist before
        // the user types or confirms.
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
    public void showModelError(ModelError error) {
        // The toast shows the message followed by the trace code in brackets. For example, message
        // "Card invalid" with trace "T1" shows "Card invalid[T1]", and with no trace code it shows
        // "Card invalid[]".
        Toast.makeText(this, error.message + "[" + error.traceCode.getOrElse(() -> "") + "]", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCheckIbanValidate(IbanResultResp result) {
        // A null result leaves the flag false and the bank name untouched. A non-null result
        // overwrites whatever bank name the user had typed.
        if (result != null){
            isIbanValidate = true;
            etBankNameInput.setText(result.bankName);
        }
    }

    @Override
    public void onBindWithdrawCard(CardId result) {
        // A successful bind closes the screen; the returned CardId is not read.
        finish();
    }

    private void hideSoftkeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getSystemService can return null, so the call is guarded.
        if (inputMethodManager != null){
            // The decor view's token belongs to the whole window, so the keyboard closes whichever
            // view holds focus.
            inputMethodManager.hideSoftInputFromWindow(BindWithdrawCardActivity.this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    private void submitBindCard(){
        // The text is read without trimming, so a value made only of spaces passes the empty
        // checks below.
        String holderName = etHolderNameInput.getEditableText().toString();
        String iban = etIbanInput.getEditableText().toString();
        String bankName = etBankNameInput.getEditableText().toString();

        // The checks run in this order: holder name, IBAN, IBAN check result, bank name. The first
        // failure focuses that field, shows a toast and stops the submit.
        if (TextUtils.isEmpty(holderName)){
            etHolderNameInput.requestFocus();
            Toast.makeText(this,"Please input holder name", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(iban)){
            etIbanInput.requestFocus();
            Toast.makeText(this,"Please input IBAN", Toast.LENGTH_SHORT).show();
            return;
        }

        // A non-empty IBAN is still refused unless the presenter's check has succeeded since the
        // last edit.
        if (!isIbanValidate){
            etIbanInput.requestFocus();
            Toast.makeText(this, "IBAN not validate", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(bankName)){
            etBankNameInput.requestFocus();
            Toast.makeText(this,"Please input bank name", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request carries the holder name, the IBAN and the fixed payAttribute "withdraw". The
        // bank name only gates submission and is not copied into the request.
        BindWithdrawCardReq params = new BindWithdrawCardReq();
        params.accountHolderName = holderName;
        params.iban = iban;
        params.payAttribute = "withdraw";
        presenter.bindWithdrawCard(params);
    }
}
