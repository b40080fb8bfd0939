/*
 * Drives an SMS one-time-code screen. On entry it asks the presenter to send a code, and to load
 * the masked phone number unless IdentifyModel already holds one. The user then types a code and
 * submits it for verification. The presenter reports back through the OTPPresenter.View callbacks
 * below, which toggle a loading dialog, start a 60-second resend countdown after a successful send
 * and return focus to the input. Static state in IdentifyLauncher and IdentifyModel is read
 * throughout. Leaving through the title arrow or Back reports a cancellation to the presenter.
 */
package com.evdatro.android.rskidf.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.rskidf.common.domain.value.IdentifyTicket;
import com.evdatro.android.rskidf.launcher.IdentifyLauncher;
import com.evdatro.android.rskidf.launcher.IdentifyModel;
import com.evdatro.android.rskidf.otp.domain.repo.impl.OTPRemoteRepoImpl;
import com.evdatro.android.rskidf.otp.domain.service.ApplicationService;
import com.evdatro.android.rskidf.otp.domain.value.OTPCode;
import com.evdatro.android.rskidf.otp.presenter.OTPPresenter;
import com.evdatro.android.rskidf.otp.presenter.state.OTPState;
import com.evdatro.android.rskidf.view.R;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.KeyboardUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

@Deprecated
public class OTPActivity extends BaseActivity implements View.OnClickListener, OTPPresenter.View {
    private GBaseTitle smsPaymentTitle;
    private TextView tvPersonalMobileTitle;
    private TextView tvPersonalMobile;
    private TextView etSmsCodeTitle;
    private TextView tvSmsCodeSend;
    private EditText etSmsCode;
    private RelativeLayout rlMobileClear;
    private TextView tvSmsNext;
    private TextView changeAnotherIdentify;

    /**
     * Set only by successSendOTP, and never reset. Until a send has succeeded, the verify button
     * stays disabled whatever the code length.
     */
    private boolean ticketGeted;
    /**
     * Created lazily on the first showLoading and reused for every later send or verify.
     */
    LoadingDialog loadingDialog;

    @Override
    protected int setResLayoutId() {
        return R.layout.identify_otp_aty;
    }

    protected OTPPresenter presenter;

    /**
     * Builds the presenter from an application service backed by the remote OTP repository, plus
     * an initial state carrying the current launcher ticket value. It dereferences
     * IdentifyLauncher.identifyTicket, so it must run only after the null check in initView.
     */
    protected void initPresenter() {
        ApplicationService model = ApplicationService.builder().otpRemoteRepo(new OTPRemoteRepoImpl()).build();
        presenter = new OTPPresenter(model, this, OTPState.with(IdentifyTicket.with(IdentifyLauncher.identifyTicket.value)));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without a ticket there is nothing to verify. Finishing here also keeps initPresenter
        // from reading a null ticket, and initData repeats the check so it skips its own setup.
        if (IdentifyLauncher.identifyTicket == null) {
            finish();
            return;
        }
        initPresenter();
        smsPaymentTitle = findViewById(R.id.sms_payment_title);
        tvPersonalMobileTitle = findViewById(R.id.tv_personal_mobile_title);
        tvPersonalMobile = findViewById(R.id.tv_personal_mobile);
        etSmsCodeTitle = findViewById(R.id.et_sms_code_title);
        tvSmsCodeSend = findViewById(R.id.tv_sms_code_send);
        rlMobileClear = findViewById(R.id.rl_mobile_clear);
        etSmsCode = findViewById(R.id.et_sms_code);
        tvSmsNext = findViewById(R.id.tv_sms_next);
        changeAnotherIdentify = findViewById(R.id.change_another_identify);

        // The title's back arrow shows the failure toast, passes the same text to the presenter as
        // the cancel reason, then closes the screen.
        smsPaymentTitle.setLeftClickListener(view -> {
            ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
            presenter.cancel(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
            finish();
        });
        etSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Verify is enabled only when the code has exactly 6 characters and a send has
                // already succeeded. Otherwise this listener disables it again.
                tvSmsNext.setEnabled(s.length() == 6 && ticketGeted);
                if (s.length() > 0) {
                    rlMobileClear.setVisibility(View.VISIBLE);
                } else {
                    rlMobileClear.setVisibility(View.GONE);
                }
            }
        });

        {
            // Labels are looked up by StringResource key. Only the page title passes an inline
            // fallback here; the other widgets rely on the key alone.
            smsPaymentTitle.setTitle(StringResource.getStringByKey("otp_pageTitle", "Mobile Number Verification"));
            StringResource.setText(tvPersonalMobileTitle, "otp_phoneNumberTitle");
            StringResource.setText(etSmsCodeTitle, "otp_verificationCodeTitle");
            StringResource.setHint(etSmsCode, "otp_verificationCodeTitle");
            StringResource.setText(tvSmsCodeSend, "otp_sendButtonTitle");
            StringResource.setText(tvSmsNext, "otp_verifyButtonTitle");
        }
    }

    @Override
    protected void initData() {
        if (IdentifyLauncher.identifyTicket == null) {
            return;
        }
        initAction();

        // The switch link appears only when more than one identification method is on offer, i.e.
        // the hint list has two or more entries.
        if (IdentifyModel.identifyHints != null && IdentifyModel.identifyHints.size() > 1) {
            changeAnotherIdentify.setVisibility(View.VISIBLE);
            changeAnotherIdentify.setText(IdentifyModel.chooseAnotherTxt);
            changeAnotherIdentify.setOnClickListener(view -> {
                KeyboardUtils.hideSoftInput(etSmsCode);
                // The replacement launch reports whether it took over. This screen closes only on
                // true, so a failed switch leaves the user on the code screen.
                IdentifyLauncher.replaceLaunch(this, _b -> {
                    if (_b) {
                        finish();
                    }
                });
            });
        }
    }

    private void initAction() {
        tvSmsCodeSend.setOnClickListener(this);
        rlMobileClear.setOnClickListener(this);
        tvSmsNext.setOnClickListener(this);
        // A code is requested right away on entry, so the user does not have to press send first.
        presenter.sendOTP();

        /** query user's Usual Mobile */
        if (!TextUtils.isEmpty(IdentifyModel.maskedPhoneNumber)) {
            {
                // A masked number handed over through IdentifyModel is shown once and then
                // cleared, so a later screen cannot pick up a stale value. Only when none is
                // present is the presenter asked to fetch it.
                tvPersonalMobile.setText(IdentifyModel.maskedPhoneNumber);
                IdentifyModel.maskedPhoneNumber = null;
            }
        } else {
            presenter.queryUserMobile();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sms_code_send) {
            presenter.sendOTP();
        } else if (id == R.id.rl_mobile_clear) {
            // Clearing the field fires afterTextChanged, which disables verify and hides this
            // clear button again.
            etSmsCode.setText("");
        } else if (id == R.id.tv_sms_next) {
            toNext();
        }
    }

    private void toNext() {
        // Only an empty field is rejected here. Any non-empty text, whatever its length, is
        // wrapped in an OTPCode and passed to the presenter.
        if (TextUtils.isEmpty(etSmsCode.getText().toString())) {
            ToastUtils.showLong(StringResource.getStringByKey("otp_codeEmptyToast", "Verification code shouldn't be blank"));
        } else {
            presenter.verify(OTPCode.with(etSmsCode.getText().toString()));
        }
    }

    /**
     * Counts down 60 seconds in 1-second ticks. Each tick disables send and shows the whole
     * seconds left; for example, 59400 ms remaining divides down to 59, giving "59s resend" with
     * the default pattern. On finish the send label is restored and enabled. The timer is started
     * only from successSendOTP, and onDestroy sets it to null.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            tvSmsCodeSend.setEnabled(false);
            String text = String.format(StringResource.getStringByKey("otp_countDownPattern", "%ds resend"), l / 1000);
            tvSmsCodeSend.setText(text);
        }

        @Override
        public void onFinish() {
            tvSmsCodeSend.setText(StringResource.getStringByKey("otp_sendButtonTitle", "SEND"));
            tvSmsCodeSend.setEnabled(true);
        }
    };

    @Override
    public void beginInitView() {
    }

    @Override
    public void finishInitView() {

    }

    @Override
    public void beginSendOTP() {
        showLoading();
    }

    @Override
    public void finishSendOTP() {
        // The null-timer check also works as a destroyed-screen guard, because onDestroy nulls the
        // timer. A late send result therefore skips the dismissal and the keyboard request.
        if (!isFinishing() && countDownTimer != null) {
            dismissLoading();
            etSmsCode.requestFocus();
            etSmsCode.setFocusable(true);
            etSmsCode.setFocusableInTouchMode(true);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etSmsCode, 0);
        }
    }

    @Override
    public void successSendOTP() {
        // Records that a code was sent, so verify can be enabled on the next text change. It shows
        // "60s resend" before starting the timer, so the label is right from the start.
        if (!isFinishing() && countDownTimer != null) {
            ticketGeted = true;
            tvSmsCodeSend.setEnabled(false);
            String text = String.format(StringResource.getStringByKey("otp_countDownPattern", "%ds resend"), 60);
            tvSmsCodeSend.setText(text);
            countDownTimer.start();
        }
    }

    @Override
    public void beginVerify() {
        showLoading();
    }

    @Override
    public void finishVerify() {
        dismissLoading();
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void successVerify() {
    }

    @Override
    public void rejectVerify(String errorMessage) {
        // A rejected code stays in the field. This callback only returns focus and the soft
        // keyboard to the input so the user can correct it.
        etSmsCode.requestFocus();
        etSmsCode.setFocusable(true);
        etSmsCode.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etSmsCode, 0);
    }

    @Override
    public void showOTPSentMessage(String message) {
        ToastUtils.showLong(message);
    }

    @Override
    public void setCurrentUserMaskedPhoneNumber(String mask) {
        tvPersonalMobile.setText(mask);
    }

    @Override
    public void showBizError(ModelError sendOTPError) {
        ToastUtils.showLong(sendOTPError.message);
    }

    @Override
    public void showVerifyMessage(String errorMessage, int retryTimes) {
        ToastUtils.showLong(errorMessage);
    }

    @Override
    protected void onDestroy() {
        // Clears the shared masked number and stops the countdown. Nulling the timer makes the
        // guards in finishSendOTP and successSendOTP ignore any result that arrives afterwards.
        IdentifyModel.maskedPhoneNumber = null;
        countDownTimer.cancel();
        countDownTimer = null;
        super.onDestroy();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showDialog();
    }

    public void dismissLoading() {
        // Dismisses only when a dialog exists and is showing, so calling this before showLoading,
        // or twice, does nothing.
        if (loadingDialog != null && loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing()) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware Back mirrors the title arrow: failure toast, cancel report to the presenter,
        // then the default back handling.
        ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
        presenter.cancel(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
        super.onBackPressed();
    }
}
