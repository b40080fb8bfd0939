/*
 * Handles SMS one-time-password identification. It finds the user's mobile number, requests an OTP
 * ticket and runs a 60-second resend countdown. It then submits the six-character code with that
 * ticket to identifyApi.verifyOTP. The number comes from the static MOBILE field when no session
 * is available, or from a masked-mobile query when one is, and either path calls sendOTP
 * automatically. Network calls run on background executors and post UI work back through
 * UIExecutor, and requestOtp's UI step checks countDownTimer, nulled in onDestroy, so it skips
 * updates after the screen is gone.
 */
package com.evdatro.android.rskidf.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.HostApp;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.identify.IdentifyResult;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.hundun.dto.identify.OtpTicket;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.rskidf.view.R;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.KeyboardUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.evdatro.lego.android.base.utils.oneclick.AntiShake;

import java.util.ArrayList;
import java.util.List;

public class PaybyOtpActivity extends BaseActivity implements View.OnClickListener {
    private GBaseTitle smsPaymentTitle;
    private TextView tvPersonalMobileTitle;
    private TextView tvPersonalMobile;

    private TextView etSmsCodeTitle;
    private TextView tvSmsCodeSend;
    private RelativeLayout rlMobileClear;
    private EditText etSmsCode;
    private TextView tvSmsNext;
    private TextView changeAnotherIdentify;
    /**
     * Ticket from the last successful OTP request; it is null until one arrives, and verifyOTP
     * sends it along with the typed code.
     */
    OtpTicket otpTicket;
    /**
     * Number supplied from outside this class. It is used only when no session is available, and
     * an empty value is ignored.
     */
    public static String MOBILE = "";

    /**
     * Becomes true once a ticket is received; until then Next cannot be enabled.
     */
    private boolean ticketGeted;

    @Override
    protected int setResLayoutId() {
        return R.layout.identify_otp_aty;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        smsPaymentTitle = findViewById(R.id.sms_payment_title);
        tvPersonalMobileTitle = (TextView) findViewById(R.id.tv_personal_mobile_title);
        tvPersonalMobile = (TextView) findViewById(R.id.tv_personal_mobile);
        etSmsCodeTitle = (TextView) findViewById(R.id.et_sms_code_title);
        tvSmsCodeSend = (TextView) findViewById(R.id.tv_sms_code_send);
        rlMobileClear = (RelativeLayout) findViewById(R.id.rl_mobile_clear);
        etSmsCode = (EditText) findViewById(R.id.et_sms_code);
        tvSmsNext = (TextView) findViewById(R.id.tv_sms_next);
        changeAnotherIdentify = findViewById(R.id.change_another_identify);
        tvSmsNext.setEnabled(false);
        smsPaymentTitle.setLeftClickListener(v -> {
                    ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
                    HundunSDK.identifyApi.cancel();
                    finish();
                }
        );
        etSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               // Next is enabled only for exactly six characters after a ticket exists. Example:
               // with a ticket, 12345 keeps it disabled and a sixth digit enables it. Emptying the
               // field hides the clear button.
               if (s.length() > 0) {
                   rlMobileClear.setVisibility(View.VISIBLE);
                   if (s.length() == 6 && ticketGeted) {
                       tvSmsNext.setEnabled(true);
                   } else {
                       tvSmsNext.setEnabled(false);
                   }
                } else {
                   rlMobileClear.setVisibility(View.GONE);
               }
            }
        });

        smsPaymentTitle.setTitle(StringResource.getStringByKey("otp_pageTitle", "Mobile Number Verification"));

        StringResource.setText(tvPersonalMobileTitle, "otp_phoneNumberTitle");
        StringResource.setText(etSmsCodeTitle, "otp_verificationCodeTitle");
        StringResource.setHint(etSmsCode, "otp_verificationCodeTitle");
        StringResource.setText(tvSmsCodeSend, "otp_sendButtonTitle");
        StringResource.setText(tvSmsNext, "otp_verifyButtonTitle");
    }

    @Override
    protected void initData() {
        initAction();
        // The keyboard is hidden before the switch-method bottom sheet opens; choosing a method
        // finishes this screen.
        if (HundunSDK.identifyApi.canReplace()) {
            changeAnotherIdentify.setVisibility(View.VISIBLE);
            changeAnotherIdentify.setText(HundunSDK.identifyApi.getChooseAnotherTxt());
            changeAnotherIdentify.setOnClickListener(v -> {
                KeyboardUtils.hideSoftInput(etSmsCode);
                replaceLaunch(PaybyOtpActivity.this, aBoolean -> {
                    if (aBoolean) finish();
                });
            });
        }

    }

    /**
     * Rows whose first method matches the current hint's first method are skipped, and the
     * SparseArray ties each remaining row index to its hint.
     */
    private void replaceLaunch(Activity activity, Satan<Boolean> chooseCallback) {
        List<CharSequence> list = new ArrayList<>();
        SparseArray<IdentifyHint> map = new SparseArray<>();
        HundunSDK.identifyApi.getCurrencyIdentifyHint().map(currentHint -> {
            for (IdentifyHint identifyHint : HundunSDK.identifyApi.getCanReplaceIdentifyHints()) {
                //skip hints whose first method is the current one
                if (identifyHint.identifyMethods != null && !identifyHint.identifyMethods.isEmpty() && identifyHint.identifyMethods.get(0).method != currentHint.identifyMethods.get(0).method) {
                    list.add(identifyHint.identifyMethods.get(0).hint);
                    map.put(list.size() - 1, identifyHint);
                }
            }
            DialogUtils.showBottomDialog(ActivityUtils.getTopActivity(), list, activity.getString(R.string.widget_cancel), (view, i) -> {
                if (chooseCallback != null) {
                    chooseCallback.engulf(true);
                }
                HundunSDK.identifyApi.replaceLaunch(map.get(i));
            }, v -> {
                if (chooseCallback != null) {
                    chooseCallback.engulf(false);
                }
            });
            return currentHint;
        });
    }
    private void initAction() {
        tvSmsCodeSend.setOnClickListener(this);
        rlMobileClear.setOnClickListener(this);
        tvSmsNext.setOnClickListener(this);

        // isAvailable counts as false when it yields no value. Without a session the static MOBILE
        // is shown and used. With a session the masked number is fetched on an IO thread. With
        // neither, the number stays blank, so sendOTP returns without requesting.
        if (!HundunSDK.sessionApi.isAvailable().rightValue().getOrElse(false) && !TextUtils.isEmpty(MOBILE)) {
            tvPersonalMobile.setText(MOBILE);
            sendOTP();
        } else if (HundunSDK.sessionApi.isAvailable().rightValue().getOrElse(false)) {
            LoadingDialog.showLoading(this, null, true);
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<String>>() {
                @Override
                public ApiResult<String> doInBackground() throws Throwable {
                    return HundunSDK.MemberAccountApi_2.queryMemberMaskedMobile();
                }

                @Override
                public void onSuccess(ApiResult<String> stringApiResult) {
                    LoadingDialog.finishLoading();
                    // Only a successful query shows the number and sends the OTP; a failed one
                    // just closes the loading indicator.
                    stringApiResult.onSuccess(mobile -> {
                        tvPersonalMobile.setText(mobile);
                        sendOTP();
                    });
                }
            });
        }

    }



    private void sendOTP() {

        // A blank number stops here, so tapping SEND before a number is known does nothing.
        if (TextUtils.isEmpty(tvPersonalMobile.getText().toString())) {
            return;
        }
        //BotIM users with a +1 number have to agree to receive messages first
        if (HundunSDK.initApi.getRuntimeInfo().getHostApp() == HostApp.BotIMPay
                && tvPersonalMobile.getText().toString().startsWith("+1-")) {
            // Only the agree action calls requestOtp for these users.
            DialogUtils.showDialog(PaybyOtpActivity.this,
                    StringResource.getStringByKey("payby_otp_area_user_tips_to_agree",
                            "By entering your number, you agree to receive mobile messages at the phone number provided."),
                    StringResource.getStringByKey("crypto_deposit_agree", "Agree"),
                    v -> requestOtp()
            );

        } else {
            requestOtp();
        }
    }

    /**
     * 请求OTP
     */
    private void requestOtp() {
        LoadingDialog.showLoading(this, null, false);
        BackendExecutor.submit(() -> {
            ApiResult<OtpTicket> result = HundunSDK.identifyApi.sendOTP();
            UIExecutor.submit(() -> {
                // onDestroy nulls countDownTimer, so null here means the screen was destroyed
                // mid-request and its views must not be touched.
                if (isFinishing() || countDownTimer == null) {
                    return;
                }
                LoadingDialog.finishLoading();
                // Focus and the soft keyboard go to the code field whether the request succeeded
                // or failed.
                etSmsCode.requestFocus();
                etSmsCode.setFocusable(true);
                etSmsCode.setFocusableInTouchMode(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSmsCode, 0);
                result.onSuccess(ticket -> {
                    otpTicket = ticket;
                    ticketGeted = true;
                    tvSmsCodeSend.setEnabled(false);
                    // The label reads the full 60 seconds straight away, before the timer's own
                    // ticks update it.
                    String text = String.format(StringResource.getStringByKey("otp_countDownPattern", "%ds resend"), 60);
                    tvSmsCodeSend.setText(text);
                    countDownTimer.start();
                });
                result.onError(error -> ToastUtils.showLong(error.show()));
            });
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks that AntiShake.check flags are dropped before dispatch.
        if (AntiShake.check("")) return;
        int i = v.getId();
        if (i == R.id.tv_sms_code_send) {
            sendOTP();

        } else if (i == R.id.rl_mobile_clear) {
            etSmsCode.setText("");

        } else if (i == R.id.tv_sms_next) {
            toNext();

        }
    }

    private void toNext() {
        // Only emptiness is checked here; the six-character rule is enforced by keeping Next
        // disabled.
        if (TextUtils.isEmpty(etSmsCode.getText().toString())) {
            ToastUtils.showLong(StringResource.getStringByKey("otp_codeEmptyToast", "Verification code shouldn't be blank"));

        } else {
            LoadingDialog.showLoading(this, null, false);
            BackendExecutor.submit(() -> {
                ApiResult<IdentifyResult> resultApiResult = HundunSDK.identifyApi.verifyOTP(etSmsCode.getText().toString(), otpTicket);
                UIExecutor.submit(() -> {
                    LoadingDialog.finishLoading();
                    resultApiResult.onSuccess(identifyResult -> {
                        // A rejected code only shows the server message, so the user can edit and
                        // resubmit. Any other result closes the screen and hands the result to
                        // nextIdentify.
                        if (identifyResult.result == IdentifyResultType.reject) {
                            ToastUtils.showLong(identifyResult.message);
                        } else {
                            PaybyOtpActivity.this.finish();
                            HundunSDK.identifyApi.nextIdentify(identifyResult);
                        }
                    });
                    resultApiResult.onError(error -> ToastUtils.showLong(error.show()));
                });
            });

        }
    }
    /**
     * A sixty-second resend lockout that ticks every second. Whole seconds come from integer
     * division, e.g. 42500 ms left shows 42. onFinish restores the SEND label and re-enables the
     * button.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvSmsCodeSend.setEnabled(false);
            String text = String.format(StringResource.getStringByKey("otp_countDownPattern", "%ds resend"),millisUntilFinished/1000);
            tvSmsCodeSend.setText(text);
        }

        @Override
        public void onFinish() {
            tvSmsCodeSend.setText(StringResource.getStringByKey("otp_sendButtonTitle", "SEND"));
            tvSmsCodeSend.setEnabled(true);
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from touching destroyed views; nulling the field is the signal
        // requestOtp checks.
        countDownTimer.cancel();
        countDownTimer = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back counts as abandoning verification, so the failure toast and cancel run first.
        ToastUtils.showLong(StringResource.getStringByKey("pwd_verification_failed", R.string.verification_failed));
        HundunSDK.identifyApi.cancel();
        super.onBackPressed();
    }
}
