/*
 * Links a third-party OAuth sign-in to a mobile number and then continues the login. The user
 * picks a country code, types a number that is checked on every keystroke, requests an SMS code
 * and submits it together with the OAuth result. sendOtp and sendSms fill phoneNumber, token and
 * ticket, and startLogin reads them, so an OTP must be sent before the submission does anything.
 * The server reply can lead to an identity check, which exchanges its ticket for a login result.
 * It can also lead to the password page, or to the KYC pre-check followed by the home page.
 */
package com.evdatro.android.login.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.events.domain.event.RouteEvents;
import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.api.OauthLoginApi;
import com.evdatro.android.hundun.dto.beforecheck.CheckScene;
import com.evdatro.android.hundun.dto.beforecheck.CheckStatus;
import com.evdatro.android.hundun.dto.identify.IdentifyEventType;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.hundun.dto.login.LoginProcess;
import com.evdatro.android.hundun.dto.login.OauthRegisterReq;
import com.evdatro.android.hundun.dto.login.OauthResult;
import com.evdatro.android.hundun.dto.login.ThirdLoginProcess;
import com.evdatro.android.hundun.dto.member.OtpTicket;
import com.evdatro.android.login.view.ui.PayByEditText;
import com.evdatro.android.login.view.utils.AuthClientHelp;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.cms.api.CmsApi;
import com.evdatro.android.payment.cms.api.CmsModel;
import com.evdatro.android.payment.cms.api.value.CountryCodeData;
import com.evdatro.android.payment.kyc.api.KycApi;
import com.evdatro.android.payment.profile.api.ProfileApi;
import com.evdatro.android.rskidf.activity.PaybyOtpActivity;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.PhoneUtils;
import com.evdatro.lego.android.base.utils.SPUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

import java.util.UUID;

/**
 * Screen for binding a third-party account to a phone number; the static start method is how
 * callers open it with the OAuth result.
 */
public class ThirdPartyRegisterActivity extends BaseActivity {

    /**
     * Comes from the launching intent in initData; when it is absent the activity finishes, so
     * every later use can take it as non-null.
     */
    OauthResult thirdOauthInfo;

    private RelativeLayout constraintLayout;
    private GBaseTitle title;
    private LinearLayout llLogo;
    private ImageView logo;
    private TextView thirdBindTip;
    private RelativeLayout layoutArea;
    private ImageView igvEarth;
    private TextView txtTitleCountry;
    private ImageView igvArrowNow;
    private LinearLayout layoutArarLine;
    private View viewFrontLine;
    private TextView phoneTitle;
    private RelativeLayout layoutInput;
    private TextView loginMobileArea;
    private ImageView igvAreArrow;
    private PayByEditText loginMobile;
    private ImageView ivClose;
    private TextView textInputError;
    private LinearLayout layoutFront;
    private View viewFront;
    private LinearLayout layoutLine;
    private View viewBlank;
    private LinearLayout llInputCode;
    private TextView etSmsCodeTitle;
    private TextView tvSmsCodeSend;
    private RelativeLayout rlMobileClear;
    private EditText etSmsCode;
    private Button loginNext;

    /**
     * Puts the OAuth result in the intent under THIRD_OAUTH_INFO, the same key initData uses to
     * read it back.
     */
    public static void start(Context context, OauthResult oauthResult){
        Intent intent = new Intent(context, ThirdPartyRegisterActivity.class);
        intent.putExtra(THIRD_OAUTH_INFO,oauthResult);
        context.startActivity(intent);
    }

    public static final String THIRD_OAUTH_INFO = "ThirdOauthInfo";

    @Override
    protected int setResLayoutId() {
        return R.layout.register_third_activity;
    }

    /**
     * Binds every view from register_third_activity and sets the visible texts from StringResource
     * keys.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        constraintLayout = findViewById(R.id.constraintLayout);
        title = findViewById(R.id.title);
        llLogo = findViewById(R.id.ll_logo);
        logo = findViewById(R.id.logo);
        thirdBindTip = findViewById(R.id.thirdBindTip);
        layoutArea = findViewById(R.id.layoutArea);
        igvEarth = findViewById(R.id.igvEarth);
        txtTitleCountry = findViewById(R.id.txtTitleCountry);
        igvArrowNow = findViewById(R.id.igvArrowNow);
        layoutArarLine = findViewById(R.id.layoutArarLine);
        viewFrontLine = findViewById(R.id.view_front_line);
        phoneTitle = findViewById(R.id.phone_title);
        layoutInput = findViewById(R.id.layoutInput);
        loginMobileArea = findViewById(R.id.login_mobile_area);
        igvAreArrow = findViewById(R.id.igvAreArrow);
        loginMobile = findViewById(R.id.login_mobile);
        ivClose = findViewById(R.id.iv_close);
        textInputError = findViewById(R.id.text_input_error);
        layoutFront = findViewById(R.id.layoutFront);
        viewFront = findViewById(R.id.view_front);
        layoutLine = findViewById(R.id.layoutLine);
        viewBlank = findViewById(R.id.view_blank);
        llInputCode = findViewById(R.id.ll_inputCode);
        etSmsCodeTitle = findViewById(R.id.et_sms_code_title);
        tvSmsCodeSend = findViewById(R.id.tv_sms_code_send);
        rlMobileClear = findViewById(R.id.rl_mobile_clear);
        etSmsCode = findViewById(R.id.et_sms_code);
        loginNext = findViewById(R.id.login_next);
        title.setTitle(StringResource.getStringByKey("/payby/login/title", "Phone Number"));

        StringResource.setText(thirdBindTip,"/payby/login/thirdBindTip");
        StringResource.setText(phoneTitle,"/payby/login/title");
        StringResource.setHint(loginMobile,"/payby/login/mobile_num");
        StringResource.setText(etSmsCodeTitle,"/payby/login/verification_code_title");
        StringResource.setText(tvSmsCodeSend,"/payby/login/send_otp");
        StringResource.setHint(etSmsCode,"/payby/login/verificationCodeHint");
        StringResource.setText(loginNext,"/payby/login/submit");
    }

    /**
     * Reads the OAuth result and stops early if it is missing or its provider has no client info
     * from AuthClientHelp. The listeners below are attached only after that check passes.
     */
    @Override
    protected void initData() {
        thirdOauthInfo = getIntent().getParcelableExtra(THIRD_OAUTH_INFO);
        if(thirdOauthInfo == null || AuthClientHelp.getAuthClientInfoByPartnerMark(thirdOauthInfo.provider) == null){
            finish();
            return;
        }
        // The provider lookup here cannot return null, because the check above already finished
        // the activity in that case.
        logo.setImageResource(AuthClientHelp.getAuthClientInfoByPartnerMark(thirdOauthInfo.provider).bindLogo);
        // Revalidates the number against the area code currently shown on every edit, and drives
        // the underline colour, the clear icon, the error text and whether Next is enabled.
        loginMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty field turns the underline green and shows the clear icon. An empty
                // field disables Next and hides any format error.
                if (s.length() > 0) {
                    viewFront.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_00A75D));
                    viewBlank.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_00A75D));
                    ivClose.setVisibility(View.VISIBLE);
                } else {
                    loginNext.setEnabled(false);
                    viewFront.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_ECECEC));
                    viewBlank.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_ECECEC));
                    textInputError.setVisibility(View.GONE);
                    ivClose.setVisibility(View.GONE);

                }
                // When the number fails isValidNumber, an example format is shown only for the
                // literal area texts "+971" and "+86". For any other area code Next is disabled
                // without a message.
                if (!PhoneUtils.isValidNumber(loginMobileArea.getText().toString(), s.toString())) {
                    if (TextUtils.equals(loginMobileArea.getText().toString(), "+971")) {
                        loginNext.setEnabled(false);
                        textInputError.setText(getString(R.string.eg_5x_xxx_xxxx));
                        textInputError.setVisibility(View.VISIBLE);
                    } else if (TextUtils.equals(loginMobileArea.getText().toString(), "+86")) {
                        loginNext.setEnabled(false);
                        textInputError.setText(R.string.eg_chinese_mobile_number);
                        textInputError.setVisibility(View.VISIBLE);
                    } else {
                        loginNext.setEnabled(false);
                    }
                } else {
                    // Passing isValidNumber is not enough: Next is enabled only if
                    // mainIsValidNumber also accepts the number. The error text is hidden in both
                    // cases.
                    if (PhoneUtils.mainIsValidNumber(loginMobileArea.getText().toString(), s.toString())) {
                        loginNext.setEnabled(true);
                    } else {
                        loginNext.setEnabled(false);
                    }
                    textInputError.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Clearing the text fires the watcher with an empty string, which disables Next and hides
        // the error.
        ivClose.setOnClickListener(view -> loginMobile.setText(""));

        // All three views open the same country code picker. Its result arrives in
        // onActivityResult.
        igvAreArrow.setOnClickListener(view-> changeArea());
        layoutArea.setOnClickListener(view-> changeArea());
        loginMobileArea.setOnClickListener(view-> changeArea());
        tvSmsCodeSend.setOnClickListener(view->sendOtp());
        loginNext.setOnClickListener(view->startLogin());
    }

    /**
     * Returns silently unless a ticket from a successful sendSms exists and the code has at least
     * 6 characters. For example, entering "12345" does nothing because 5 < 6.
     */
    private void startLogin() {
        if (TextUtils.isEmpty(ticket) || TextUtils.isEmpty(etSmsCode.getText().toString()) || etSmsCode.getText().toString().length() < 6) {
            return;
        }
        // Shares the number through the static MOBILE field of PaybyOtpActivity. onDestroy resets
        // it to an empty string.
        PaybyOtpActivity.MOBILE = phoneNumber;
        LoadingDialog.showLoading(this,null,false);
        // The request carries the typed code, plus the phoneNumber, ticket and token left by the
        // last sendOtp/sendSms call, plus the OAuth result.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<ThirdLoginProcess>>() {
            @Override
            public ApiResult<ThirdLoginProcess> doInBackground() throws Throwable {
                OauthRegisterReq oauthRegisterReq = new OauthRegisterReq();
                oauthRegisterReq.code = etSmsCode.getText().toString();
                oauthRegisterReq.mobile = phoneNumber;
                oauthRegisterReq.oauthResult = thirdOauthInfo;
                oauthRegisterReq.ticket = ticket;
                oauthRegisterReq.token = token;
                return OauthLoginApi.inst.thirdRegister(oauthRegisterReq);
            }

            @Override
            public void onSuccess(ApiResult<ThirdLoginProcess> o) {
                LoadingDialog.finishLoading();
                o.onSuccess(thirdLoginProcess -> {
                    // An identify hint that has a ticket takes priority over the process value.
                    // Otherwise SetPassword opens the password page and ToHome runs the KYC check;
                    // any other process value does nothing.
                    if (thirdLoginProcess.identifyHint != null&&thirdLoginProcess.identifyHint.identifyTicket != null) {
                        rskIdentify(thirdLoginProcess.identifyHint,thirdOauthInfo);
                    } else {
                        switch (thirdLoginProcess.process) {
                            case SetPassword:
                                needSetPassword();
                                break;
                            case ToHome:
                                toKyc();
                                break;
                        }
                    }
                });
                // A failed submission clears the typed code and shows a toast. It then also shows
                // onFailed's dialog, so the user may see both.
                o.onError(error -> {
                    verifySMSFailed(error);
                    onFailed(error);
                });
            }
        });
    }
    /**
     * Opens the country code picker through CmsApi, passing this activity so the choice comes back
     * to onActivityResult.
     */
    private void changeArea() {
        ApiUtils.getApi(CmsApi.class).chooseCountryCode(this);
    }


    /**
     * OTP ticket from the latest successful sendSms. startLogin refuses to run while it is null or
     * empty.
     */
    private String ticket;
    /**
     * Random value created anew on each sendSms: a UUID with its hyphens removed, so 32 hex
     * characters. It is sent with the OTP request and again with the registration.
     */
    private String token;
    /**
     * Set by sendOtp in the form "area-number", for example "+971-501234567".
     */
    private String phoneNumber;

    /**
     * Normalises the typed number before validating it. With the area_971 code selected, the input
     * " 050 123 4567" is trimmed to "050 123 4567". Its single leading zero is then dropped,
     * giving "50 123 4567", and the spaces are removed, giving "501234567". Other area codes keep
     * a leading zero and only lose spaces.
     */
    private void sendOtp() {
        String phoneNum;
        if (TextUtils.isEmpty(loginMobile.getText().toString())) {
            ToastUtils.showLong(getString(R.string.login_no_input_phone));
            return;
        }
        if (TextUtils.equals(getString(R.string.area_971), loginMobileArea.getText().toString())) {
            if (loginMobile.getText().toString().trim().startsWith("0")) {
                phoneNum = loginMobile.getText().toString().trim().substring(1).replace(" ", "");
            } else {
                phoneNum = loginMobile.getText().toString().trim().replace(" ", "");
            }
        } else {
            phoneNum = loginMobile.getText().toString().trim().replace(" ", "");
        }

        // Empty input and invalid input show the same toast. Only a valid number is stored in
        // phoneNumber and sent.
        if (PhoneUtils.isValidNumber(loginMobileArea.getText().toString().trim(), phoneNum)) {
            phoneNumber = loginMobileArea.getText().toString().trim() + "-" + phoneNum;
            sendSms(phoneNumber);
        } else {
            ToastUtils.showLong(getString(R.string.login_no_input_phone));
        }
    }

    /**
     * Shows a loading dialog that cannot be cancelled while the request runs. A fresh token is
     * made in the background on every call, so a resend replaces the token from the earlier send.
     */
    private void sendSms(String phoneNumber) {
        LoadingDialog.showLoading(this,null,false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<OtpTicket>>() {
            @Override
            public ApiResult<OtpTicket> doInBackground() throws Throwable {
                token = UUID.randomUUID().toString().replace("-", "");
                return OauthLoginApi.inst.sendSms(phoneNumber, token);
            }

            @Override
            public void onSuccess(ApiResult<OtpTicket> o) {
                LoadingDialog.finishLoading();
                // Success passes the returned ticket on to sendSmsSuccess. Errors go to onFailed
                // only; the typed code is not cleared here.
                o.onSuccess(otpTicket -> sendSmsSuccess(otpTicket.ticket));
                o.onError(error -> onFailed(error));
            }
        });
    }

    /**
     * A 60 000 ms countdown with 1000 ms ticks that keeps the send button disabled. Each tick
     * shows the remaining whole seconds, for example 59 980 / 1000 = 59. When the countdown ends,
     * the send label is restored and the button is enabled again.
     */
    CountDownTimer countDownTimer = new CountDownTimer(1L * 60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvSmsCodeSend.setEnabled(false);
            String countDownPattern = StringResource.getStringByKey("/payby/login/countDownPattern", "%sresend");
            String second = String.format(countDownPattern, millisUntilFinished / 1000);
            tvSmsCodeSend.setText(second);
        }

        @Override
        public void onFinish() {
            tvSmsCodeSend.setText(StringResource.getStringByKey("/payby/login/send_otp",getString(R.string.send)));
            tvSmsCodeSend.setEnabled(true);
        }
    };

    /**
     * Skips everything if the activity is finishing. Otherwise it moves focus to the code field,
     * opens the keyboard and stores the ticket that startLogin requires. It then shows 60 seconds
     * right away and starts the countdown.
     */
    public void sendSmsSuccess(String ticket) {
        if (isFinishing()||countDownTimer==null) {
            return;
        }
        etSmsCode.requestFocus();
        etSmsCode.setFocusable(true);
        etSmsCode.setFocusableInTouchMode(true);
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(etSmsCode, 0);
        this.ticket = ticket;
        tvSmsCodeSend.setEnabled(false);

        String second = String.format(StringResource.getStringByKey("/payby/login/countDownPattern", "%sresend"), 60);
        tvSmsCodeSend.setText(second);
        countDownTimer.start();

    }

    /**
     * Runs the identity check for the THIRD_PARTY_REGISTRATION event. A pass exchanges the hint's
     * ticket for a login result, a reject shows the returned message, and any other result is
     * ignored.
     */
    public void rskIdentify(IdentifyHint identifyHint, OauthResult oauthResult) {
        HundunSDK.identifyApi.launch(IdentifyEventType.THIRD_PARTY_REGISTRATION, identifyHint, verification -> {
            if(verification.result == IdentifyResultType.pass){
                exchangeUserCredential(identifyHint.identifyTicket,oauthResult);
            }else if(verification.result == IdentifyResultType.reject){
                ToastUtils.showLong(verification.message);
            }
        });
    }

    /**
     * Trades the identify ticket and OAuth result for a LoginProcess. The result then follows the
     * same SetPassword / ToHome switch as startLogin.
     */
    private void exchangeUserCredential(String identifyTicket, OauthResult oauthResult) {
        LoadingDialog.showLoading(this,null,false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<LoginProcess>>() {
            @Override
            public ApiResult<LoginProcess> doInBackground() throws Throwable {
                return OauthLoginApi.inst.exchangeUserCredential(identifyTicket,oauthResult);
            }

            @Override
            public void onSuccess(ApiResult<LoginProcess> o) {
                LoadingDialog.finishLoading();
                o.onSuccess(process -> {
                    switch (process) {
                        case SetPassword:
                            needSetPassword();
                            break;
                        case ToHome:
                            toKyc();
                            break;
                    }
                });
                o.onError(error -> onFailed(error));
            }
        });
    }

    public void needSetPassword() {
        // Opens the set-password page
        ApiUtils.getApi(ProfileApi.class).setPwd(this);
    }

    /**
     * Stores isSetPwd = true in preferences scoped by the current tenant id, or by "" when there
     * is none. It then runs the LOGIN pre-check. A PASS, or a non-pass with no routing key, goes
     * straight home. Otherwise the guard must succeed before the routing key is dispatched as a
     * RouteEvents on this activity.
     */
    public void toKyc() {
        SPUtils.getInstance(HundunSDK.sessionApi.sessionCurrentTenantId().getOrElse("")).put("isSetPwd", true);
        LoadingDialog.showLoading(this,null,true);
        ApiUtils.getApi(KycApi.class).beforeCheck(CheckScene.LOGIN, (result) -> {
            if (result.status == CheckStatus.PASS) {
                toHome();
            } else {
                if (result.routing == null || TextUtils.isEmpty(result.routing.routingKey)) {
                    toHome();
                } else {
                    ApiUtils.getApi(SDKApi.class).startGuard(this, booleanStringTuple2 -> {
                        if (booleanStringTuple2._1) {
                            RouteEvents events = new RouteEvents(result.routing.routingKey);
                            events.setActivity(this);
                            EventDistribution.runEvents(events);
                        } else {
                            ToastUtils.showLong(booleanStringTuple2._2);
                        }
                    });
                }
            }
        });
    }

    /**
     * With a callback registered on LoginApiImpl, the guard decides the outcome. Success reports
     * true to the callback, clears it so it cannot fire twice, and closes LoginActivity. Without a
     * callback the SDK opens the home page instead. Failure on either path logs the session out
     * and shows the message, and this activity finishes in every case.
     */
    private void toHome() {
        if (LoginApiImpl.callback != null) {
            ApiUtils.getApi(SDKApi.class).startGuard(this, booleanStringTuple2 -> {
                if (booleanStringTuple2._1) {
                    LoginApiImpl.callback.onLoginResult(true);
                    LoginApiImpl.callback = null;
                    ActivityUtils.finishActivity(LoginActivity.class);
                } else {
                    HundunSDK.sessionApi.logout();
                    ToastUtils.showLong(booleanStringTuple2._2);
                }
                finish();
            });
        } else {
            PBFullSDK.getInstance().openHomePage(booleanStringTuple2 -> {
                if (booleanStringTuple2._1) {
                    ActivityUtils.finishActivity(LoginActivity.class);
                } else {
                    HundunSDK.sessionApi.logout();
                    ToastUtils.showLong(booleanStringTuple2._2);
                }
                finish();
            });
        }
    }
    /**
     * Empties the code field so the next attempt needs a new entry, and shows the error message,
     * or an empty toast when there is none.
     */
    public void verifySMSFailed(HundunError error) {
        etSmsCode.setText("");
        ToastUtils.showLong(error.message.getOrElse(""));
    }
    /**
     * For error code "611" the raw message is shown in a dialog, and only when it is not empty.
     * Other errors show error.show() when it is not empty; otherwise nothing is displayed.
     */
    public void onFailed(HundunError error) {
        if ("611".equals(error.code.getOrElse(""))) {
            if(!TextUtils.isEmpty(error.message.getOrElse("")))
                DialogUtils.showDialog(mContext, error.message.getOrElse(""));
        } else if (!TextUtils.isEmpty(error.show())){
            DialogUtils.showDialog(mContext, error.show());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the password page with RESULT_OK continues to the KYC check. Any other
        // result logs out and closes the screen.
        if (requestCode == LoginActivity.SET_PWD) {
            if (resultCode == RESULT_OK) {
                toKyc();
            } else {
                HundunSDK.sessionApi.logout();
                finish();
            }
        } else if (requestCode == KycApi.VERIFY_CENTER_REQUEST_CODE) {
            ApiUtils.getApi(CmsApi.class).home(this);
            ActivityUtils.finishActivity(LoginActivity.class);
            finish();
        }
        // Result of the country code picker
        if (resultCode == CmsModel.COUNTRY_CODE_RESULT) {
            // Checked by resultCode alone, independent of the request code handled above. The area
            // is set before the number is cleared, so the watcher revalidates the empty field
            // against the new code and disables Next.
            CountryCodeData countryCodeData = data.getParcelableExtra("COUNTRY_CODE_RESULT_DATA");
            loginMobileArea.setText(countryCodeData.areaCode);
            loginMobile.setText("");
            txtTitleCountry.setText(countryCodeData.countryFullName);
        }

    }

    /**
     * Resets the shared MOBILE value, and cancels the countdown so no later tick updates the views
     * of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PaybyOtpActivity.MOBILE="";
        countDownTimer.cancel();
    }

}
