/*
 * Login screen where the user enters an SMS code sent to their mobile number. It reads the number,
 * token and ticket from the launching Intent and, once the code view reports a full code, submits
 * it to LoginPresenter. Presenter callbacks drive the rest: resend with a 60-second countdown, a
 * refreshed token and ticket, error dialogs, password reset, risk identification and KYC checks.
 * Successful paths end in toHome, which either reports to a waiting login callback after a guard
 * check or opens the home page. Either way it then closes this screen, and on success
 * LoginActivity too.
 */
package com.evdatro.android.login.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.events.domain.event.RouteEvents;
import com.evdatro.android.events.domain.event.capctrl.OpenResetPwdEvent;
import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.login.domain.repo.impl.dto.ContractQueryResp;
import com.evdatro.android.login.domain.service.ApplicationService;
import com.evdatro.android.login.presenter.LoginPresenter;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.acc.UserAcc;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.kyc.api.KycApi;
import com.evdatro.android.payment.kyc.api.value.CheckScene;
import com.evdatro.android.payment.kyc.api.value.CheckStatus;
import com.evdatro.android.rskidf.common.domain.event.EventType;
import com.evdatro.android.rskidf.common.domain.value.IdentifyHint;
import com.evdatro.android.rskidf.common.domain.value.VerifyResult;
import com.evdatro.android.rskidf.launcher.IdentifyLauncher;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.StrokeTextView;
import com.evdatro.android.widget.view.VerificationCodeView;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.KeyboardUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

@Deprecated
public class SMSVerificationCodeActivity extends BaseActivity implements LoginPresenter.View {
    /**
     * Intent extra keys; initView reads token and ticket, and initData reads the number.
     */
    public static final String MOBILE_NUMBER = "mobile_number";
    public static final String TOKEN = "token";
    public static final String TICKET = "ticket";
    private TextView tipSend;
    private VerificationCodeView input_code;
    private TextView resend;
    private StrokeTextView textinput_error;
    private TextView title;
    private String mobile_number;
    /**
     * token and ticket start from the Intent and are replaced by sendSmsSuccess, so verifySMS uses
     * the latest pair.
     */
    private String token;
    private String ticket;
    private LoginPresenter loginPresenter;
    private TextView mobile;
    /**
     * Trimmed number used for resending; stays empty when none was passed, and sendSms then
     * receives "".
     */
    private String formatMobile = "";
    /**
     * At most one countdown runs: smsCountDown cancels the previous one and onDestroy cancels the
     * last.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected int setResLayoutId() {
        return R.layout.activity_sms_verification_code;
    }


    @Override
    protected void initView(Bundle saveInstance) {
        // Created first because the code listener and the resend button both call it.
        loginPresenter = new LoginPresenter(new ApplicationService(), this);
        token = getIntent().getStringExtra(TOKEN);
        ticket = getIntent().getStringExtra(TICKET);
        tipSend = findViewById(R.id.tip_send);
        title = findViewById(R.id.title);
        input_code = findViewById(R.id.input_code);
        input_code.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {

            @Override
            public void onTextChange(View view, String content) {
                // A length of exactly 1 means the first digit after a clear, so the error shown by
                // verifySMSFailed disappears as soon as the user starts typing again.
                if (content != null && content.length() == 1)
                    textinput_error.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onComplete(View view, String content) {
                KeyboardUtils.hideSoftInput(view);
                // Sends the full code with the current token and ticket.
                loginPresenter.verifySMS(mobile_number, token, ticket, content, null);
            }
        });
        textinput_error = findViewById(R.id.textinput_error);
        mobile = findViewById(R.id.mobile);

        resend = findViewById(R.id.resend);
        resend.setOnClickListener(v -> {
            // Disabled at once so a double tap cannot send twice. Only a countdown's onFinish
            // enables it again; one starts here and sendSmsSuccess restarts it.
            resend.setEnabled(false);
            smsCountDown();
            input_code.setEmpty();
            loginPresenter.sendSms(formatMobile);
        });

        setText(tipSend, "/payby/smdVerifyCode/tip_send", R.string.vcodesend);
        setText(title, "/payby/smdVerifyCode/title", R.string.enter_v_code);
    }

    @Override
    protected void initData() {
        mobile_number = getIntent().getStringExtra(MOBILE_NUMBER);
        // A blank or missing number leaves formatMobile empty and the mobile view untouched.
        if (!TextUtils.isEmpty(mobile_number)) {
            formatMobile = mobile_number.trim();
            mobile.setText(formatMobile);
        }
        // Resend stays disabled for the first 60 seconds after the screen opens.
        smsCountDown();
    }

    private void smsCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Counts 60 seconds in 1-second ticks.
        countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (resend != null) {
                    // Integer division truncates; for example 59,500 ms left shows 59.
                    int seconds = (int) (millisUntilFinished / 1000);
                    resend.setText(String.format(StringResource.getStringByKey("resend_code_in", getString(R.string.login_resend_code)), seconds + ""));
                    // Disabled on every tick, so it stays off while the count runs even if enabled
                    // elsewhere.
                    resend.setEnabled(false);
                    resend.setTextColor(getResources().getColor(R.color.color_66000000));
                }
            }

            @Override
            public void onFinish() {
                if (resend != null) {
                    resend.setText(StringResource.getStringByKey("/payby/smdVerifyCode/resend", getString(R.string.resend)));
                    // The only place resend becomes clickable again, shown in green.
                    resend.setEnabled(true);
                    resend.setTextColor(Color.parseColor("#00A75D"));
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    public void startLoading() {
        LoadingDialog.showLoading(this, null, false);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void sendSmsSuccess(String token, String ticket) {
        this.ticket = ticket;
        this.token = token;
        smsCountDown();
    }

    @Override
    public void needSetPassword() {
        // Only publishes the event; this screen stays open.
        EVBus.getInstance().publish(new OpenResetPwdEvent());
    }

    @Override
    public void toKyc() {
        LoadingDialog.showLoading(this, null, true);
        // Login KYC pre-check: PASS goes home, a non-empty routing key routes there, and any other
        // result falls back to home.
        ApiUtils.getApi(KycApi.class).beforeCheck(CheckScene.LOGIN, result -> {
            if (result.checkStatus == CheckStatus.PASS) {
                toHome();
            } else if (result.checkRouting != null && !TextUtils.isEmpty(result.checkRouting.routingKey)) {
                EventDistribution.runEvents(new RouteEvents(result.checkRouting.routingKey));
            } else {
                toHome();
            }
        });
    }

    @Override
    public void loginSuccess() {
        toHome();
    }

    private void toHome() {
        // With a callback waiting, the guard from startGuard must pass before it reports true. The
        // callback is then cleared so it fires only once. Without one, the home page opens. Both
        // branches finish this screen, but LoginActivity is closed only on success; on failure the
        // second tuple value is shown as a toast.
        if (LoginApiImpl.callback != null) {
            ApiUtils.getApi(SDKApi.class).startGuard(this, result -> {
                if (result._1) {
                    LoginApiImpl.callback.onLoginResult(true);
                    LoginApiImpl.callback = null;
                    ActivityUtils.finishActivity(LoginActivity.class);
                } else {
                    ToastUtils.showLong(result._2);
                }
                finish();
            });
        } else {
            PBFullSDK.getInstance().openHomePage(tuple2 -> {
                if (tuple2._1) {
                    ActivityUtils.finishActivity(LoginActivity.class);
                } else {
                    ToastUtils.showLong(tuple2._2);
                }
                finish();
            });
        }
    }

    @Override
    public void rskIdentify(com.evdatro.android.hundun.dto.identify.IdentifyHint hint, String ticket) {
        // The hint is copied between the two IdentifyHint types by a JSON round trip, which
        // carries over fields with the same names. PASS exchanges the given ticket for a
        // credential. Any other result logs out and closes, and REJECT also shows its message.
        IdentifyLauncher.launch(this, EventType.USERNAME_PASSWORD_LOGIN, GsonUtils.fromJson(GsonUtils.toJson(hint), IdentifyHint.class), res -> {
            if (res.result() == VerifyResult.PASS) {
                loginPresenter.exchangeUserCredential(ticket);
            } else {
                if (res.result() == VerifyResult.REJECT) {
                    ToastUtils.showLong(res.message().value);
                }
                UserAcc.getInstance().logout();
                finish();
            }
        });
    }

    @Override
    public void onFailed(ModelError modelError) {
        input_code.setEmpty();
        // Code "611", or "FE-611" in any case, shows the plain message. Other errors show the
        // message with its trace code. An empty text shows no dialog.
        if ("611".equals(modelError.code) || "FE-611".equalsIgnoreCase(modelError.code)) {
            if (!TextUtils.isEmpty(modelError.message)) {
                DialogUtils.showDialog(mContext, modelError.message);
            }
        } else if (!TextUtils.isEmpty(modelError.getMsgWithTraceCode())) {
            DialogUtils.showDialog(mContext, modelError.getMsgWithTraceCode());
        }
    }

    @Override
    public void verifySMSFailed(ModelError modelError) {
        // A wrong code shows only inline text, not a dialog, and clears the input for a new try.
        input_code.setEmpty();
        textinput_error.setText(StringResource.getStringByKey("/payby/smdVerifyCode/verification_code_incorrect", getString(R.string.the_verification_code_is_incorrect)));
        textinput_error.setVisibility(View.VISIBLE);
    }

    /**
     * Contract results are ignored on this screen.
     */
    @Override
    public void onCommonContractSuccess(ContractQueryResp resp) {
        // do nothings
    }

    @Override
    public void onCommonContractFail(ModelError modelError) {
        // do nothings
    }

    @Override
    public void thirdBindFailed(ModelError modelError) {
        // Unlike onFailed, only the exact code "611" gets the plain message; "FE-611" shows the
        // trace-code text.
        if ("611".equals(modelError.code)) {
            if (!TextUtils.isEmpty(modelError.message)) {
                DialogUtils.showDialog(mContext, modelError.message);
            }
        } else if (!TextUtils.isEmpty(modelError.getMsgWithTraceCode())) {
            DialogUtils.showDialog(mContext, modelError.getMsgWithTraceCode());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After setting a password, RESULT_OK reloads the profile, and any other result logs out
        // and closes. The verify center goes home whatever its result.
        if (requestCode == LoginActivity.SET_PWD) {
            if (resultCode == RESULT_OK) {
                loginPresenter.userProfileQuery();
            } else {
                UserAcc.getInstance().logout();
                finish();
            }
        } else if (requestCode == KycApi.VERIFY_CENTER_REQUEST_CODE) {
            toHome();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so no tick touches the views after destroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    @Override
    public boolean getWhiteTheme() {
        return false;
    }
}
