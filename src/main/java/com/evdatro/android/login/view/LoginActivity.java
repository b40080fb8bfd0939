/*
 * Runs the login screen, which offers three ways in: a phone number, a third-party OAuth provider
 * (Facebook, Google, Twitter, Huawei) or UAE Pass. For a phone number, login() asks the server for
 * identity options, HundunSDK.identifyApi runs the check, and loginCheck() exchanges the resulting
 * ticket for a LoginProcess. OAuth results go through thirdLogin() and dealProcess(); UAE Pass
 * results go through uaePassLogin() or uaePassRegister(). These paths meet in toKyc(),
 * needSetPassword() or toHome(), which either report to LoginApiImpl.callback or open the home
 * page. The fields loginToken, isNeedPwd and isUaePassLogin, and the static
 * PaybyOtpActivity.MOBILE, carry state between the asynchronous steps, so each must be set before
 * the step that reads it.
 */
package com.evdatro.android.login.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.huawei.hms.support.hwid.ui.HuaweiIdAuthButton;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.events.EventDistribution;
import com.evdatro.android.events.domain.event.RouteEvents;
import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.api.OauthLoginApi;
import com.evdatro.android.hundun.dto.HostApp;
import com.evdatro.android.hundun.dto.ServerEnv;
import com.evdatro.android.hundun.dto.beforecheck.CheckScene;
import com.evdatro.android.hundun.dto.beforecheck.CheckStatus;
import com.evdatro.android.hundun.dto.identify.IdentifyEventType;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.hundun.dto.login.ContractQuery;
import com.evdatro.android.hundun.dto.login.IdentifyOptions;
import com.evdatro.android.hundun.dto.login.LoginProcess;
import com.evdatro.android.hundun.dto.login.OauthResult;
import com.evdatro.android.hundun.dto.login.ThirdLoginProcess;
import com.evdatro.android.hundun.dto.login.UaePassAccessData;
import com.evdatro.android.hundun.dto.login.UaePassLoginProcess;
import com.evdatro.android.hundun.dto.tips.TipsInfo;
import com.evdatro.android.hundun.dto.tips.TipsType;
import com.evdatro.android.login.view.countly.LoginBuryingPoint;
import com.evdatro.android.login.view.entity.AuthClientEntity;
import com.evdatro.android.login.view.entity.AuthClientInfo;
import com.evdatro.android.login.view.ui.PayByEditText;
import com.evdatro.android.login.view.utils.AuthClientHelp;
import com.evdatro.android.login.view.utils.UpdateManager;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.advertise.ADTracker;
import com.evdatro.android.module.oauth.OauthClient;
import com.evdatro.android.module.oauth.api.OauthApi;
import com.evdatro.android.module.oauth.presenter.UaePassPresenter;
import com.evdatro.android.pagedyn.CmsDyn;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.payment.cms.api.CmsApi;
import com.evdatro.android.payment.cms.api.CmsModel;
import com.evdatro.android.payment.cms.api.value.CountryCodeData;
import com.evdatro.android.payment.kyc.api.KycApi;
import com.evdatro.android.payment.profile.api.ProfileApi;
import com.evdatro.android.rskidf.activity.PaybyOtpActivity;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.KeyboardUtils;
import com.evdatro.lego.android.base.utils.PhoneUtils;
import com.evdatro.lego.android.base.utils.RomUtils;
import com.evdatro.lego.android.base.utils.SPUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.evdatro.lego.android.base.utils.oneclick.AntiShake;
import com.ralrara.android.common.easypermissions.EasyPermissions;
import com.ralrara.android.sdk.ReportManager;
import com.ralrara.android.sdk.model.report.ReportModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class LoginActivity extends com.evdatro.android.base.RequestPermissionsActivity implements EasyPermissions.PermissionCallbacks {
    public static final String TYPE_MAIN = "type_main";
    public static final String TYPE_NICKNAME = "type_nickname";
    /**
     * Request code that onActivityResult checks first: RESULT_OK continues to toKyc(), and any
     * other result clears isUaePassLogin and logs the session out.
     */
    public static final int SET_PWD = 106;
    /**
     * Request code for UaePassInputNewPhoneActivity; only a RESULT_OK reply is acted on, and its
     * "isNeedPwd" extra picks between setting a password and going home.
     */
    public static final int UAEPASS_INPUT_NEW_PHONE = 666;
    /**
     * Intent extra key; when the extra is false, changeArea() returns at once, and an absent extra
     * counts as true.
     */
    public static final String canChangeArea = "canChangeArea";
    /**
     * Intent extra key; when false, the OAuth row stays hidden, initOauth() is not run and the
     * test-environment UAE Pass buttons are not forced visible; absent counts as true.
     */
    public static final String haveOauth = "haveOauth";

    /**
     * Drives the UAE Pass flow; onNewIntent hands incoming intents to it, and its login() call is
     * given either uaePassLogin or uaePassRegister as the result callback.
     */
    private final UaePassPresenter uaePassPresenter = new UaePassPresenter();
    private TextView mTxtTitleCountry, mRegisterWithUaePass;
    private PaybyIconfontTextView mIgvArrowNow;
    private LinearLayout mLayoutArarLine;
    private View mViewFront, mViewFrontLine;
    private TextView mNewUsersWillAutomaticallyRegister;
    private TextView mLoginMobileArea;
    private PayByEditText mLoginMobile;
    private TextView mTextInputError;
    private Button mLoginNext;
    private CheckBox agreeCheckBox;
    private LinearLayout mOauthLoginRoot;
    private LinearLayout mLayoutFront, mUaepassRegister;
    private FrameLayout mFacebookLogin;
    private FrameLayout mGoogleLogin;
    private FrameLayout mHuaweiLogin;
    private FrameLayout mTwitterLogin;
    private RelativeLayout mLayoutArea, mLayoutInput;
    private HuaweiIdAuthButton huaweiIdAuthButton;
    private FrameLayout mUaepassLogin;
    private TextView mPolicy;
    private TextView reportIssue;
    private ImageView mIvClose;
    private OauthClient oauthClient;
    /**
     * CMS page definition for this screen; supportOauth() reads its "oauth_login_list" layout to
     * decide which OAuth buttons are shown.
     */
    CmsDyn cmsDyn = new CmsDyn(PageKey.with("payby_login"), PageProtocolVersion.with("1.0.0"));
    /**
     * Holds the "area-number" string that startLogin() builds, e.g. "+971-501234567".
     */
    private String phoneNumber;
    /**
     * Set to true when a UAE Pass response reports SetPassword or a registration succeeds;
     * uaePassLoginSuccess() and onActivityResult read it to choose set-password over going home.
     */
    boolean isNeedPwd;
    /**
     * Set only by the paste listener; the Next button reads it just to log whether the number was
     * pasted or typed.
     */
    private boolean isPaste;
    /**
     * Fresh random token per login() call, with dashes removed; loginCheck() sends the same value
     * so the server can pair the two requests.
     */
    String loginToken;
    /**
     * When true, toKyc() skips the KYC pre-check and goes straight to toHome(); it is cleared when
     * the set-password screen returns without RESULT_OK.
     */
    boolean isUaePassLogin;
    /**
     * Captured when the activity object is built; the Next handler subtracts it from the click
     * time to log how long the page was open.
     */
    private final long enterTime = System.currentTimeMillis();

    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mLayoutArea = findViewById(R.id.layoutArea);
        mTxtTitleCountry = findViewById(R.id.txtTitleCountry);
        mIgvArrowNow = findViewById(R.id.igvArrowNow);
        mLayoutArarLine = findViewById(R.id.layoutArarLine);
        mViewFrontLine = findViewById(R.id.view_front_line);
        mLayoutInput = findViewById(R.id.layoutInput);
        mLoginMobileArea = findViewById(R.id.login_mobile_area);
        mLoginMobile = findViewById(R.id.login_mobile);
        mIvClose = findViewById(R.id.iv_close);
        mLayoutFront = findViewById(R.id.layoutFront);
        mViewFront = findViewById(R.id.view_front);
        mTextInputError = findViewById(R.id.text_input_error);
        mLoginNext = findViewById(R.id.login_next);
        mNewUsersWillAutomaticallyRegister = findViewById(R.id.new_users_will_automatically_register);
        mOauthLoginRoot = findViewById(R.id.oauth_login_root);
        mFacebookLogin = findViewById(R.id.facebook_login);
        mGoogleLogin = findViewById(R.id.google_login);
        mTwitterLogin = findViewById(R.id.twitter_login);
        mHuaweiLogin = findViewById(R.id.huawei_login);
        huaweiIdAuthButton = findViewById(R.id.huawei_icon);
        mUaepassLogin = findViewById(R.id.uaepass_login);
        mPolicy = findViewById(R.id.policy);
        mUaepassRegister = findViewById(R.id.uaepass_register);
        mRegisterWithUaePass = findViewById(R.id.register_with_uae_pass);
        agreeCheckBox = findViewById(R.id.login_check_box);
        reportIssue = findViewById(R.id.tv_report);
        reportIssue.setText(StringResource.getStringByKey("text_report_issue", R.string.text_report_issue));
        mHuaweiLogin.setVisibility(RomUtils.isHuawei() ? View.VISIBLE : View.GONE);
        mLoginMobile.setHint(StringResource.getStringByKey("mobile_number", R.string.mobile_number));
        TextView login_with = findViewById(R.id.login_with);
        login_with.setText(StringResource.getStringByKey("login_with", R.string.login_with));
        setText(mNewUsersWillAutomaticallyRegister, "login_new_user_tip", R.string.new_users_will_automatically_register);
        mLoginNext.setText(StringResource.getStringByKey("button_next", R.string.next));
        setText(mRegisterWithUaePass, "register_with_uae_pass", R.string.register_with_uae_pass);
        // Starts the CMS load whose callbacks toggle the OAuth buttons, so these buttons can
        // change visibility after the screen is shown.
        showAvailableLogin();
        // Runs on an IO thread; its result, when it arrives, replaces the default agreement drawn
        // on the next line.
        commonContractQuery();
        // Draws the built-in policy links at once so the agreement line is never blank while the
        // server query is in flight; setAgreement() clears the text first, so the later server
        // result replaces this rather than adding to it.
        setDefaultAgreement();
        // Only the paste flag is recorded here; validation of the pasted text still happens in the
        // TextWatcher added in initData().
        mLoginMobile.setPasteListener(new PayByEditText.PasteListener() {
            @Override
            public void onPaste() {
                isPaste = true;
            }
        });
    }

    /**
     * Fetches the contracts for the "LOGIN" scene on an IO thread. On success it redraws the
     * agreement from the server list; on error it shows a toast and redraws the built-in defaults.
     */
    private void commonContractQuery() {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<ContractQuery>>() {
            @Override
            public ApiResult<ContractQuery> doInBackground() throws Throwable {
                return com.evdatro.android.hundun.api.LoginApi.inst.commonContractQuery("LOGIN");
            }

            @Override
            public void onSuccess(ApiResult<ContractQuery> res) {
                res.onSuccess(value -> setAgreement(value));
                res.onError(err -> {
                    ToastUtils.showShort(err.show());
                    setDefaultAgreement();
                });
            }
        });
    }

    /**
     * Rebuilds the agreement line as the prefix, a space, then each contract name as a clickable
     * span, with " and " between names but not after the last one. For contracts A and B the
     * result reads "<prefix> A and B". With a null or empty list only the prefix and a space
     * remain, and no movement method is set.
     */
    private void setAgreement(ContractQuery value) {
        // append() adds to whatever is already shown, so without this clear a second call
        // (default, then server result) would show the text twice.
        mPolicy.setText("");
        String start1 = StringResource.getStringByKey("login_policy_agree_with", getString(R.string.login_agree_with));
        SpannableString s1 = new SpannableString(start1);
        mPolicy.append(s1);
        String blank = " ";
        mPolicy.append(blank);
        if (value.contracts != null && !value.contracts.isEmpty()) {
            for (int index = 0; index < value.contracts.size(); index++) {
                final ContractQuery.ContractsBean contractsBean = value.contracts.get(index);
                SpannableString spannableString = new SpannableString(contractsBean.contractName);
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // The contract's link goes to CapCtrl.processDataWithTrust when the name
                        // is tapped.
                        CapCtrl.processDataWithTrust(contractsBean.link);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // super sets the standard link styling first; the colour set next then
                        // overrides the link colour.
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.color_66000000));
                    }
                }, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mPolicy.append(spannableString);
                // Separator goes only between names: for three contracts, two separators are
                // added.
                if (index != value.contracts.size() - 1) {
                    String and = StringResource.getStringByKey("login_policy_and", "and");
                    mPolicy.append(blank + and + blank);
                }
            }
            // Without LinkMovementMethod the ClickableSpan onClick handlers would not receive
            // taps.
            mPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    protected void initData() {
        if (getIntent().getBooleanExtra(haveOauth, true)) {
            mOauthLoginRoot.setVisibility(View.VISIBLE);
            initOauth();
        }
        mLoginMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field resets everything: Next is disabled, the underline goes grey, and
                // the error and clear icon are hidden, and no validation runs on the empty string.
                if (s.length() > 0) {
                    mViewFront.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_00A75D));
                    mIvClose.setVisibility(View.VISIBLE);
                } else {
                    mLoginNext.setEnabled(false);
                    mViewFront.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_ECECEC));
                    mTextInputError.setVisibility(View.GONE);
                    mIvClose.setVisibility(View.GONE);
                    return;
                }
                // Checks the number in two stages with spaces removed, e.g. "50 123 4567" becomes
                // "501234567". Passing isValidNumber hides the error, but Next is enabled only if
                // mainIsValidNumber also accepts the number.
                if (PhoneUtils.isValidNumber(mLoginMobileArea.getText().toString(), s.toString().replace(" ", ""))) {
                    if (PhoneUtils.mainIsValidNumber(mLoginMobileArea.getText().toString(), s.toString().replace(" ", ""))) {
                        mLoginNext.setEnabled(true);
                    } else {
                        mLoginNext.setEnabled(false);
                    }
                    mTextInputError.setVisibility(View.GONE);
                } else {
                    // A format hint is shown only for "+971" and "+86"; for any other area code an
                    // invalid number just disables Next with no message.
                    if (TextUtils.equals(mLoginMobileArea.getText().toString(), "+971")) {
                        mLoginNext.setEnabled(false);
                        mTextInputError.setText(StringResource.getStringByKey("uae_num_error_hint", "e.g. 5X XXX XXXX"));
                        mTextInputError.setVisibility(View.VISIBLE);
                    } else if (TextUtils.equals(mLoginMobileArea.getText().toString(), "+86")) {
                        mLoginNext.setEnabled(false);
                        mTextInputError.setText(StringResource.getStringByKey("china_num_error_hint", "Please enter the mobile phone number for the transfer"));
                        mTextInputError.setVisibility(View.VISIBLE);
                    } else {
                        mLoginNext.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Setting empty text fires the watcher's empty branch, which disables Next and hides the
        // icon itself.
        mIvClose.setOnClickListener(view -> mLoginMobile.setText(""));
        mLayoutArea.setOnClickListener(view -> changeArea());
        mLoginMobileArea.setOnClickListener(view -> changeArea());
        // Each OAuth button applies the same gate in the same order: drop fast repeat clicks, stop
        // if the agreement box is unchecked, log the click, then start that provider's login on
        // oauthClient.
        mFacebookLogin.setOnClickListener(view -> {
            if (CheckClickUtil.isFastClick()) {
                return;
            }
            if (showNotAgreeTips()) {
                return;
            }
            LoginBuryingPoint.commonClickEvent("register", "facebook");
            oauthClient.loginFaceBook(this);
        });
        mGoogleLogin.setOnClickListener(view -> {
            if (CheckClickUtil.isFastClick()) {
                return;
            }
            if (showNotAgreeTips()) {
                return;
            }
            LoginBuryingPoint.commonClickEvent("register", "google");
            oauthClient.loginGoogle(this);
        });
        // UAE Pass login and register share the presenter and its tracking keys and differ only in
        // the callback: uaePassLogin for login, uaePassRegister for register. Neither applies the
        // fast-click guard.
        mUaepassLogin.setOnClickListener(v -> {
            if (showNotAgreeTips()) {
                return;
            }
            LoginBuryingPoint.commonClickEvent("register", "uaepass");
            uaePassPresenter.login(this,
                    this::uaePassLogin,
                    "payby_login", "uaepass_success", "uaepass_failure");
        });
        mUaepassRegister.setOnClickListener(v -> {
            if (showNotAgreeTips()) {
                return;
            }
            LoginBuryingPoint.commonClickEvent("register", "uaepass");
            uaePassPresenter.login(this,
                    this::uaePassRegister,
                    "payby_login", "uaepass_success", "uaepass_failure");
        });
        mLoginNext.setOnClickListener(view -> {
            if (CheckClickUtil.isFastClick()) {
                return;
            }
            // Whole seconds since the page was created, truncated: 12,750 ms elapsed gives 12.
            int time = (int) ((System.currentTimeMillis() - enterTime) / 1000);
            LoginBuryingPoint.commonClickEvent("register", "页面停留时间(" + time + "秒)");
            // These dwell-time and input-method events are logged before the agreement check, so
            // they are recorded even when the click is then rejected.
            if (isPaste) {
                LoginBuryingPoint.commonClickEvent("register", "手机号输入的方式(粘贴)");
            } else {
                LoginBuryingPoint.commonClickEvent("register", "手机号输入的方式(手工输入)");
            }
            KeyboardUtils.hideSoftInput(this);
            if (showNotAgreeTips()) {
                return;
            }
            // The select_content report is sent only after the agreement check passes, right
            // before the login request starts.
            ReportModel reportModel = new ReportModel();
            reportModel.setEvent_name("select_content");
            reportModel.setPage_position("register");
            reportModel.setIcon_position("register_next");
            reportModel.setPartner_channel("payby");
            ReportManager.getInstance().getReportListener().report(reportModel);
            startLogin();
        });
        // The Huawei ID button and the Huawei frame run the same handler, so either one starts the
        // Huawei login.
        huaweiIdAuthButton.setOnClickListener(v -> {
            if (CheckClickUtil.isFastClick()) {
                return;
            }
            if (showNotAgreeTips()) {
                return;
            }
            LoginBuryingPoint.commonClickEvent("register", "huawei");
            oauthClient.loginHuaWei(this);
        });
        mHuaweiLogin.setOnClickListener(view -> {
            if (CheckClickUtil.isFastClick()) {
                return;
            }
            if (showNotAgreeTips()) {
                return;
            }
            LoginBuryingPoint.commonClickEvent("register", "huawei");
            oauthClient.loginHuaWei(this);
        });
        mTwitterLogin.setOnClickListener(view -> {
            if (CheckClickUtil.isFastClick()) {
                return;
            }
            if (showNotAgreeTips()) {
                return;
            }
            LoginBuryingPoint.commonClickEvent("register", "twitter");
            oauthClient.loginTwitter(this);
        });
        // Defaults the country title to the UAE; updateMobileNumber() or the country picker may
        // overwrite it.
        mTxtTitleCountry.setText(StringResource.getStringByKey("country_uae", R.string.ae_name));
        tryToReadMobilePhoneNumber();
        new UpdateManager(this).checkUpdateOneDay();
    }

    /**
     * Registers through UAE Pass with the OAuth result, showing a loading dialog during the call.
     * On success, showRegisterTipsInfo() decides the next screen; on error, onFailed() shows the
     * error.
     */
    private void uaePassRegister(OauthResult oauthResult) {
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<UaePassLoginProcess>>() {
            @Override
            public ApiResult<UaePassLoginProcess> doInBackground() throws Throwable {
                return OauthLoginApi.inst.uaePassRegister(oauthResult);
            }

            @Override
            public void onSuccess(ApiResult<UaePassLoginProcess> result) {
                LoadingDialog.finishLoading();
                result.onSuccess(value -> showRegisterTipsInfo(value));
                result.onError(err -> onFailed(err));
            }
        });
    }

    /**
     * Logs in through UAE Pass and branches on the code from UaePassLoginProcess.loginProcess.
     * Code 0 signs in, after an identity check when a hint is present. Code 1 asks for a new
     * mobile number. Code 2 runs the identity check with binding, or goes to data sharing. Any
     * other code only shows the tips.
     */
    private void uaePassLogin(OauthResult oauthResult) {
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<UaePassLoginProcess>>() {
            @Override
            public ApiResult<UaePassLoginProcess> doInBackground() throws Throwable {
                return OauthLoginApi.inst.uaePassLogin(oauthResult);
            }

            @Override
            public void onSuccess(ApiResult<UaePassLoginProcess> result) {
                LoadingDialog.finishLoading();
                result.onSuccess(value -> {
                    switch (UaePassLoginProcess.loginProcess(value)) {
                        case 0:
                            // SetPassword only turns isNeedPwd on; nothing here turns it off, and
                            // uaePassLoginSuccess() reads it after identity passes.
                            if (value.process != null) {
                                switch (value.process) {
                                    case SetPassword:
                                        isNeedPwd = true;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            if (value.identifyHint != null) {
                                // Passing null access data and needBind false makes a passed
                                // identity check end in uaePassLoginSuccess() rather than data
                                // sharing.
                                uaePassLoginCheck(value.identifyHint, value.mobile, null, false);
                            } else {
                                uaePassLoginSuccess();
                            }
                            break;
                        case 1:
                            uaePassNeedNewMobile(value.tipsInfo, value.bindNo);
                            break;
                        case 2:
                            if (value.process != null) {
                                switch (value.process) {
                                    case SetPassword:
                                        isNeedPwd = true;
                                        break;
                                    default:
                                        break;
                                }
                            }
                            if (value.identifyHint != null) {
                                // needBind true makes a passed identity check lead to
                                // goToDataSharing() with this response's access data.
                                uaePassLoginCheck(value.identifyHint, value.mobile, value.accessData, true);
                            } else {
                                goToDataSharing(value.tipsInfo, value.accessData);
                            }
                            break;
                        default:
                            showTipsInfo(value.tipsInfo);
                            break;
                    }
                });
                result.onError(err -> onFailed(err));
            }
        });
    }

    /**
     * Returns true when the caller must abort, which is whenever the agreement box is unchecked;
     * the explanation dialog is shown before returning.
     */
    private boolean showNotAgreeTips() {
        if (!agreeCheckBox.isChecked()) {
            String string = StringResource.getStringByKey("login_agree_checkbox_tips", getString(R.string.login_agree_checkbox_tips));
            DialogUtils.showDialog(this, string);
            return true;
        }
        return false;
    }

    /**
     * Creates the client whose provider results all flow into thirdLogin(). The Facebook hooks
     * show and hide the shared loading dialog while that SDK works.
     */
    private void initOauth() {
        oauthClient = new OauthClient();
        oauthClient.setOauthCallback(result -> thirdLogin(result));
        oauthClient.setFacebookLoadingCallback(new OauthClient.FacebookLoadingCallback() {
            @Override
            public void onFacebookStartLoading() {
                LoadingDialog.showLoading(LoginActivity.this, null, false);
            }

            @Override
            public void onFacebookFinishLoading() {
                LoadingDialog.finishLoading();
            }
        });
    }

    /**
     * Sends a provider's OAuth result to the server; a successful reply is routed by dealProcess()
     * together with the original OAuth result, which is kept for later exchange or binding.
     */
    private void thirdLogin(OauthResult oauthResult) {
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<ThirdLoginProcess>>() {
            @Override
            public ApiResult<ThirdLoginProcess> doInBackground() throws Throwable {
                return OauthLoginApi.inst.thirdLogin(oauthResult);
            }

            @Override
            public void onSuccess(ApiResult<ThirdLoginProcess> result) {
                LoadingDialog.finishLoading();
                result.onSuccess(value -> dealProcess(value, oauthResult));
                result.onError(err -> onFailed(err));
            }
        });
    }

    /**
     * An identity hint takes precedence over value.process, which is not read in that branch.
     * After the check, a pass exchanges the ticket for credentials; a reject also shows the
     * message; and every non-pass result logs the session out.
     */
    private void dealProcess(ThirdLoginProcess value, OauthResult oauthResult) {
        if (value.identifyHint != null) {
            // The static mobile is set before the identity flow starts; onDestroy() resets it to
            // an empty string.
            PaybyOtpActivity.MOBILE = value.mobileNo;
            HundunSDK.identifyApi.launch(IdentifyEventType.THIRD_PARTY_LOGIN, value.identifyHint, result -> {
                if (result.result == IdentifyResultType.pass) {
                    exchangeUserCredential(value.identifyHint.identifyTicket, oauthResult);
                } else {
                    if (result.result == IdentifyResultType.reject) {
                        ToastUtils.showLong(result.message);
                    }
                    HundunSDK.sessionApi.logout();
                }
            });
            return;
        }
        // ToBindThird hands the same OAuth result to the third-party register screen; any other
        // unlisted process does nothing.
        switch (value.process) {
            case ToHome:
                toKyc();
                break;
            case SetPassword:
                needSetPassword();
                break;
            case ToBindThird:
                ThirdPartyRegisterActivity.start(this, oauthResult);
                break;
            default:
                break;
        }
    }

    /**
     * Trades the identity ticket plus the OAuth result for a LoginProcess. ToHome continues to
     * toKyc(), SetPassword to needSetPassword(), and any other value leaves the screen as it is.
     */
    private void exchangeUserCredential(String identifyTicket, OauthResult oauthResult) {
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<LoginProcess>>() {
            @Override
            public ApiResult<LoginProcess> doInBackground() throws Throwable {
                return OauthLoginApi.inst.exchangeUserCredential(identifyTicket, oauthResult);
            }

            @Override
            public void onSuccess(ApiResult<LoginProcess> result) {
                LoadingDialog.finishLoading();
                result.onSuccess(value -> {
                    switch (value) {
                        case ToHome:
                            toKyc();
                            break;
                        case SetPassword:
                            needSetPassword();
                            break;
                        default:
                            break;
                    }
                });
                result.onError(err -> onFailed(err));
            }
        });
    }

    /**
     * Opens the country-code picker unless AntiShake rejects a repeat tap or the canChangeArea
     * extra is false. The picker's answer comes back through onActivityResult, matched on
     * CmsModel.COUNTRY_CODE_RESULT.
     */
    private void changeArea() {
        if (AntiShake.check("")) {
            return;
        }
        if (!getIntent().getBooleanExtra(canChangeArea, true)) {
            return;
        }
        LoginBuryingPoint.commonClickEvent("register", "county_select");
        ApiUtils.getApi(CmsApi.class).chooseCountryCode(LoginActivity.this);
    }

    private void tryToReadMobilePhoneNumber() {
        // The number is read when the two permissions that the request below asks for on this API
        // level are held.
        String[] PERMISSIONS = Build.VERSION.SDK_INT < 26
                ? new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS}
                : new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS};
        // With both permissions held, the SIM line number is read; any exception from
        // TelephonyManager is printed and the field is left for manual entry.
        if (EasyPermissions.hasPermissions(mContext, PERMISSIONS)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String phoneNumber = telephonyManager.getLine1Number();
                updateMobileNumber(phoneNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Requests with code 1; the answer arrives through onRequestPermissionsResult and then
            // onPermissionsGranted or onPermissionsDenied.
            if (Build.VERSION.SDK_INT < 26) {
                PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS};
                EasyPermissions.requestPermissions(this, getString(R.string.read_phone_number_text), 1, PERMISSIONS);
            } else {
                PERMISSIONS = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS};
                EasyPermissions.requestPermissions(this, getString(R.string.read_phone_number_text), 1, PERMISSIONS);
            }
        }
    }


    /**
     * Prefills the area code and number only for numbers longer than four characters that start
     * with "+86" or "+971"; every other number is ignored. For "+971501234567" the area field gets
     * the area_971 resource and the number field gets "501234567". Setting the text fires the
     * TextWatcher, so validation runs on the prefilled value.
     */
    private void updateMobileNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber))
            return;
        if (phoneNumber.length() > 4) {
            if (phoneNumber.startsWith("+86")) {
                mLoginMobileArea.setText(getString(R.string.area_86));
                mLoginMobile.setText(phoneNumber.substring(3));
                mTxtTitleCountry.setText(StringResource.getStringByKey("country_china", R.string.cn_name));
            } else if (phoneNumber.startsWith("+971")) {
                mLoginMobileArea.setText(getString(R.string.area_971));
                mLoginMobile.setText(phoneNumber.substring(4));
                mTxtTitleCountry.setText(StringResource.getStringByKey("country_uae", R.string.ae_name));
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // The UAE Pass flow can return to this activity through a new intent, so the presenter
        // must see it to continue.
        uaePassPresenter.handleIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SET_PWD) {
            if (resultCode == RESULT_OK) {
                toKyc();
            } else {
                isUaePassLogin = false;
                HundunSDK.sessionApi.logout();
            }
        } else if (requestCode == KycApi.VERIFY_CENTER_REQUEST_CODE) {
            // When an external caller waits on LoginApiImpl.callback, it is notified after
            // startGuard succeeds; otherwise the home page opens through CmsApi and this screen
            // closes.
            if (LoginApiImpl.callback != null) {
                ApiUtils.getApi(SDKApi.class).startGuard(this, tuple -> {
                    if (tuple._1) {
                        LoginApiImpl.callback.onLoginResult(true);
                        LoginApiImpl.callback = null;
                        finish();
                    } else {
                        ToastUtils.showLong(tuple._2);
                    }
                });
            } else {
                ApiUtils.getApi(CmsApi.class).home(LoginActivity.this);
                finish();
            }
        } else if (requestCode == OauthApi.OAUTH_UAEPASS) {
            // This branch ignores resultCode: returning from the UAE Pass screen marks the login
            // as UAE Pass and picks set-password or home from isNeedPwd.
            isUaePassLogin = true;
            if (isNeedPwd) {
                needSetPassword();
            } else {
                toHome();
            }
        } else if (requestCode == UAEPASS_INPUT_NEW_PHONE) {
            if (resultCode == RESULT_OK) {
                isUaePassLogin = true;
                if (data.getBooleanExtra("isNeedPwd", false)) {
                    needSetPassword();
                } else {
                    toHome();
                }
            }
        } else if (resultCode == CmsModel.COUNTRY_CODE_RESULT) {
            // The number is cleared because it was typed or validated against the previous area
            // code.
            CountryCodeData countryCodeData = data.getParcelableExtra("COUNTRY_CODE_RESULT_DATA");
            mLoginMobileArea.setText(countryCodeData.areaCode);
            mLoginMobile.setText("");
            mTxtTitleCountry.setText(countryCodeData.countryFullName);
        } else {
            // oauthClient is null when the haveOauth extra was false; the check prevents a crash
            // for unrelated results.
            if (oauthClient != null) {
                oauthClient.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw grant arrays into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // This read runs only when READ_PHONE_STATE and the number permission requested for this
        // API level (READ_SMS before 26, READ_PHONE_NUMBERS from 26) are both held.
        String numberPermission = Build.VERSION.SDK_INT < 26 ? Manifest.permission.READ_SMS : Manifest.permission.READ_PHONE_NUMBERS;
        if (perms.contains(Manifest.permission.READ_PHONE_STATE) && EasyPermissions.hasPermissions(mContext, numberPermission)) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            try {
                String phoneNumber = telephonyManager.getLine1Number();
                updateMobileNumber(phoneNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Builds "area-number" from the two fields, trimming and removing spaces. When the area text
     * equals the area_971 resource, one leading zero is also dropped, so "+971" and "050 123 4567"
     * give "+971-501234567". An empty area code stops with a toast.
     */
    private void startLogin() {
        if (TextUtils.isEmpty(mLoginMobileArea.getText().toString())) {
            ToastUtils.showLong(StringResource.getStringByKey("phone_num_invalid", R.string.login_no_input_phone));
            return;
        }
        String area = mLoginMobileArea.getText().toString().trim();
        String num;
        if (!TextUtils.equals(getString(R.string.area_971), mLoginMobileArea.getText().toString())) {
            num = mLoginMobile.getText().toString().trim().replace(" ", "");
        } else {
            // ae手机号去掉开头的0
            if (mLoginMobile.getText().toString().trim().startsWith("0")) {
                num = mLoginMobile.getText().toString().trim().substring(1).replace(" ", "");
            } else {
                num = mLoginMobile.getText().toString().trim().replace(" ", "");
            }
        }
        phoneNumber = area + "-" + num;
        // The OTP screen reads this static field; it is set before login() so the identity flow
        // started from there sees the number.
        PaybyOtpActivity.MOBILE = phoneNumber;
        login(phoneNumber);
    }

    /**
     * Generates the pairing token, asks the server for identity options and launches the identity
     * flow with a "change another way" prompt. Only a pass fetches the ticket and calls
     * loginCheck(); other outcomes end the attempt without a message here.
     */
    private void login(String phoneNumber) {
        loginToken = UUID.randomUUID().toString().replaceAll("-", "");
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<IdentifyOptions>>() {
            @Override
            public ApiResult<IdentifyOptions> doInBackground() throws Throwable {
                return com.evdatro.android.hundun.api.LoginApi.inst.login(phoneNumber, loginToken);
            }

            @Override
            public void onSuccess(ApiResult<IdentifyOptions> result) {
                LoadingDialog.finishLoading();
                result.onSuccess(value -> {
                    HundunSDK.identifyApi.launch(IdentifyEventType.USERNAME_PASSWORD_LOGIN, value.identifyOptions, StringResource.getStringByKey("login_change_another_way_to_log", "Change another way to log in?"), ret -> {
                        if (ret.result == IdentifyResultType.pass) {
                            HundunSDK.identifyApi.getIdentifyTicket().onSuccess(identifyTicket -> {
                                loginCheck(identifyTicket.value);
                            });
                        }
                    });
                });
                result.onError(err -> onFailed(err));
            }
        });
    }

    /**
     * Completes the phone login with the ticket and the loginToken from the preceding login()
     * call. ToHome continues to toKyc(), SetPassword to needSetPassword(), and other values do
     * nothing.
     */
    private void loginCheck(String identifyTicket) {
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<LoginProcess>>() {
            @Override
            public ApiResult<LoginProcess> doInBackground() throws Throwable {
                return com.evdatro.android.hundun.api.LoginApi.inst.loginCheck(identifyTicket, loginToken);
            }

            @Override
            public void onSuccess(ApiResult<LoginProcess> result) {
                LoadingDialog.finishLoading();
                result.onSuccess(value -> {
                    switch (value) {
                        case ToHome:
                            toKyc();
                            break;
                        case SetPassword:
                            needSetPassword();
                            break;
                        default:
                            break;
                    }
                });
                result.onError(err -> onFailed(err));
            }
        });
    }

    /**
     * Whether the CMS load finishes or fails, supportOauth() runs, so the buttons follow whatever
     * layout cmsDyn can provide. Outside the Live server environment, and when OAuth is allowed,
     * both UAE Pass buttons are shown regardless of CMS.
     */
    private void showAvailableLogin() {
        cmsDyn.setCmsLoadCallback(new CmsDyn.CmsLoadResult() {
            @Override
            public void onBeginLoadCms() {
            }

            @Override
            public void onFinishLoadCms() {
                supportOauth();
            }

            @Override
            public void unUpdate(ModelError err) {
                supportOauth();
            }
        });
        cmsDyn.install(null);
        if (getIntent().getBooleanExtra(haveOauth, true) && HundunSDK.initApi.getRuntimeInfo().getServerEnv() != ServerEnv.Live) {
            mUaepassLogin.setVisibility(View.VISIBLE);
            mUaepassRegister.setVisibility(View.VISIBLE);
        }
    }

    private void supportOauth() {
        // Parses the CMS JSON into AuthClientEntity. It walks AuthClientHelp.authClientInfos in
        // order and applies each entry that the CMS list also contains; indexOf matches entries
        // through AuthClientInfo.equals. Clients absent from either list keep their current
        // visibility.
        String layout = cmsDyn.getLayout("oauth_login_list");
        if (!TextUtils.isEmpty(layout)) {
            AuthClientEntity value = GsonUtils.fromJson(layout, AuthClientEntity.class);
            if (value.authClients != null && !value.authClients.isEmpty()) {
                for (int i = 0; i < AuthClientHelp.authClientInfos.length; i++) {
                    AuthClientInfo authClientInfo = AuthClientHelp.authClientInfos[i];
                    final int index = value.authClients.indexOf(authClientInfo);
                    if (index >= 0) {
                        openOauthLogin(value.authClients.get(index));
                    }
                }
            }
        }
    }

    /**
     * Shows or hides one provider button from the CMS open flag; "hms" takes effect only on a
     * Huawei ROM, and an unknown partnerMark changes nothing. The "uaepass" entry can hide the UAE
     * Pass buttons that showAvailableLogin() forced visible.
     */
    private void openOauthLogin(AuthClientInfo authClientInfo) {
        switch (authClientInfo.partnerMark) {
            case "faceBook":
                mFacebookLogin.setVisibility(authClientInfo.open ? View.VISIBLE : View.GONE);
                break;
            case "google":
                mGoogleLogin.setVisibility(authClientInfo.open ? View.VISIBLE : View.GONE);
                break;
            case "twitter":
                mTwitterLogin.setVisibility(authClientInfo.open ? View.VISIBLE : View.GONE);
                break;
            case "hms":
                if (RomUtils.isHuawei()) {
                    mHuaweiLogin.setVisibility(authClientInfo.open ? View.VISIBLE : View.GONE);
                }
                break;
            case "uaepass":
                mUaepassLogin.setVisibility(authClientInfo.open ? View.VISIBLE : View.GONE);
                mUaepassRegister.setVisibility(authClientInfo.open ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * Marks the session as UAE Pass so toKyc() later goes straight home; a pending SetPassword
     * from the server first sends the user to set a password.
     */
    public void uaePassLoginSuccess() {
        isUaePassLogin = true;
        if(isNeedPwd) {
            needSetPassword();
        } else {
            toKyc();
        }
    }


    // 进入分享凭证流程
    public void goToDataSharing(TipsInfo tipsInfo, UaePassAccessData accessData) {
        // With tips present, data sharing starts only when the dialog's button is pressed; without
        // tips it starts at once.
        if (tipsInfo != null) {
            DialogUtils.showDialog(LoginActivity.this, tipsInfo.tipText, view -> {
                ApiUtils.getApi(OauthApi.class).uaepassDataSharing(LoginActivity.this, accessData);
            });
        } else {
            ApiUtils.getApi(OauthApi.class).uaepassDataSharing(LoginActivity.this, accessData);
        }
    }

    /**
     * Opens the new-phone screen with the server's bind number under "BINDNO", after a tips dialog
     * when one is given; onActivityResult handles the answer under UAEPASS_INPUT_NEW_PHONE.
     */
    public void uaePassNeedNewMobile(TipsInfo tipsInfo, String bindNo) {
        if (tipsInfo != null) {
            DialogUtils.showDialog(LoginActivity.this, tipsInfo.tipText, view -> {
                Intent intent1 = new Intent(LoginActivity.this, UaePassInputNewPhoneActivity.class);
                intent1.putExtra("BINDNO", bindNo);
                startActivityForResult(intent1, UAEPASS_INPUT_NEW_PHONE);
            });
        } else {
            Intent intent = new Intent(LoginActivity.this, UaePassInputNewPhoneActivity.class);
            intent.putExtra("BINDNO", bindNo);
            startActivityForResult(intent, UAEPASS_INPUT_NEW_PHONE);
        }
    }

    /**
     * Runs the identity check for a UAE Pass login and sends a passed ticket to the server. Unlike
     * dealProcess(), a non-pass result here does not log the session out; a reject only shows its
     * message.
     */
    public void uaePassLoginCheck(IdentifyHint identifyHint, String mobile, UaePassAccessData accessData, boolean needBind) {
        PaybyOtpActivity.MOBILE = mobile;
        HundunSDK.identifyApi.launch(IdentifyEventType.THIRD_PARTY_LOGIN, identifyHint, result -> {
            if (result.result == IdentifyResultType.pass) {
                uaePassLoginRemoteCheck(identifyHint.identifyTicket, accessData, needBind);
            } else if (result.result == IdentifyResultType.reject) {
                ToastUtils.showLong(result.message);
            }
        });
    }

    /**
     * Confirms the UAE Pass identity ticket with the server, records a SetPassword process in
     * isNeedPwd, then goes to data sharing when needBind is true or finishes the login otherwise.
     */
    private void uaePassLoginRemoteCheck(String identifyTicket, UaePassAccessData accessData, boolean needBind) {
        LoadingDialog.showLoading(LoginActivity.this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<UaePassLoginProcess>>() {
            @Override
            public ApiResult<UaePassLoginProcess> doInBackground() throws Throwable {
                return OauthLoginApi.inst.uaePassLoginCheck(identifyTicket);
            }

            @Override
            public void onSuccess(ApiResult<UaePassLoginProcess> result) {
                LoadingDialog.finishLoading();
                result.onSuccess(value -> {
                    if (value.process != null) {
                        switch (value.process) {
                            case SetPassword:
                                isNeedPwd = true;
                                break;
                            default:
                                break;
                        }
                    }
                    if (needBind) {
                        goToDataSharing(value.tipsInfo, accessData);
                    } else {
                        uaePassLoginSuccess();
                    }
                });
                result.onError(err -> onFailed(err));
            }
        });
    }

    public void showTipsInfo(TipsInfo tipsInfo) {
        // Toast-type tips show briefly; every other type is shown as a dialog.
        if (tipsInfo.type == TipsType.Toast) {
            ToastUtils.showLong(tipsInfo.tipText);
        } else {
            DialogUtils.showDialog(LoginActivity.this, tipsInfo.tipText);
        }
    }

    public void uaePassRegisterSuccess() {
        ApiUtils.getApi(ProfileApi.class).setPwd(LoginActivity.this);
    }

    /**
     * Continues a UAE Pass registration in one of three ways. Toast tips continue at once; dialog
     * tips continue when the dialog button is pressed; no tips continue at once. In each case the
     * flow proceeds only while the session reports available, where a missing value counts as
     * false. Null access data leads to the set-password screen, otherwise to data sharing.
     */
    public void showRegisterTipsInfo(UaePassLoginProcess value) {
        if (value.tipsInfo != null) {
            if (value.tipsInfo.type == TipsType.Toast) {
                ToastUtils.showLong(value.tipsInfo.tipText);
                // In the toast path isNeedPwd is set before the session check, so it stays true
                // even when the session is unavailable.
                isNeedPwd = true;
                if (HundunSDK.sessionApi.isAvailable().rightValue().getOrElse(false)) {
                    if (value.accessData == null) {
                        uaePassRegisterSuccess();
                    } else {
                        goToDataSharing(null, value.accessData);
                    }
                }
            } else {
                DialogUtils.showDialog(LoginActivity.this, value.tipsInfo.tipText, view -> {
                    if (HundunSDK.sessionApi.isAvailable().rightValue().getOrElse(false)) {
                        isNeedPwd = true;
                        if (value.accessData == null) {
                            uaePassRegisterSuccess();
                        } else {
                            goToDataSharing(null, value.accessData);
                        }
                    }
                });
            }
        } else {
            if (HundunSDK.sessionApi.isAvailable().rightValue().getOrElse(false)) {
                isNeedPwd = true;
                if (value.accessData == null) {
                    uaePassRegisterSuccess();
                } else {
                    isNeedPwd = true;
                    goToDataSharing(null, value.accessData);
                }
            }
        }
    }

    public void needSetPassword() {
        // For the host app checked here the password step is skipped and the flow goes straight to
        // toKyc(); otherwise the set-password screen opens and an ad-tracking event is logged.
        if (HundunSDK.initApi.getRuntimeInfo().getHostApp() == HostApp.CashNow) {
            toKyc();
            return;
        }
        ApiUtils.getApi(ProfileApi.class).setPwd(LoginActivity.this);
        logEvent("login_set_password");
    }

    private void logEvent(String event_login_set_password) {
        // The event is sent with an empty parameter map; only the name is recorded.
        HashMap<String, Object> map = new HashMap<>();
        ADTracker.onEvent(event_login_set_password, map);
    }

    /**
     * UAE Pass logins skip the KYC pre-check. Otherwise a PASS status goes home, and a routing key
     * runs that route after startGuard succeeds. A non-pass result with no routing key also goes
     * home.
     */
    public void toKyc() {
        if (isUaePassLogin) {
            toHome();
            return;
        }
        LoadingDialog.showLoading(this, null, true);
        ApiUtils.getApi(KycApi.class).beforeCheck(CheckScene.LOGIN, checkResult -> {
            if (checkResult.status == CheckStatus.PASS) {
                toHome();
            } else if (checkResult.routing != null && !TextUtils.isEmpty(checkResult.routing.routingKey)) {
                ApiUtils.getApi(SDKApi.class).startGuard(this, tuple -> {
                    if (tuple._1) {
                        RouteEvents events = new RouteEvents(checkResult.routing.routingKey);
                        events.setActivity(LoginActivity.this);
                        EventDistribution.runEvents(events);
                        logEvent("login_KYC_page");
                    } else {
                        ToastUtils.showLong(tuple._2);
                    }
                });
            } else {
                toHome();
            }
        });
    }

    private void toHome() {
        // Records "isSetPwd" in the preferences of the current tenant, or of the "" store when no
        // tenant id is present, before leaving the screen.
        SPUtils.getInstance(HundunSDK.sessionApi.sessionCurrentTenantId().getOrElse("")).put("isSetPwd", true);
        // An external caller gets true through its callback after startGuard succeeds, and the
        // callback is cleared so it fires once; otherwise the home page opens. In both paths a
        // failure logs the session out and shows the reason.
        if (LoginApiImpl.callback != null) {
            ApiUtils.getApi(SDKApi.class).startGuard(this, tuple -> {
                if (tuple._1) {
                    LoginApiImpl.callback.onLoginResult(true);
                    LoginApiImpl.callback = null;
                    finish();
                } else {
                    HundunSDK.sessionApi.logout();
                    ToastUtils.showLong(tuple._2);
                }
            });
        } else {
            PBFullSDK.getInstance().openHomePage(tuple -> {
                if (tuple._1) {
                    finish();
                } else {
                    HundunSDK.sessionApi.logout();
                    ToastUtils.showLong(tuple._2);
                }
            });
        }
    }

    /**
     * Errors with code "611" or "FE-611" show only the raw message, and nothing when that message
     * is empty; other errors show err.show() when it is non-empty. The report-issue link is
     * updated in every case.
     */
    public void onFailed(HundunError err) {
        if ("611".equals(err.code.getOrElse("")) || "FE-611".equalsIgnoreCase(err.code.getOrElse(""))) {
            if (!TextUtils.isEmpty(err.message.getOrElse(""))) {
                DialogUtils.showDialog(mContext, err.message.getOrElse(""));
            }
        } else if (!TextUtils.isEmpty(err.show())) {
            DialogUtils.showDialog(mContext, err.show());
        }
        updateIssue(err);
    }

    /**
     * The report link is shown only for error code "91001" or "FE-91001", and tapping it passes
     * the error's riskUrl, when present, to CapCtrl.processData. Any other error hides the link
     * again.
     */
    private void updateIssue(HundunError err) {
        if (reportIssue == null) {
            return;
        }
        if ("FE-91001".equalsIgnoreCase(err.code.getOrElse("")) || "91001".equalsIgnoreCase(err.code.getOrElse(""))) {
            reportIssue.setVisibility(View.VISIBLE);
            reportIssue.setOnClickListener(v -> {
                err.riskUrl.foreach(riskUrl -> CapCtrl.processData(riskUrl));
            });
        } else {
            reportIssue.setVisibility(View.GONE);
        }
    }

    /**
     * Builds two fixed contracts, the privacy policy and the user agreement, with localized names
     * and fixed links. It renders them through the same setAgreement() path as the server result.
     */
    private void setDefaultAgreement() {
        ContractQuery resp = new ContractQuery();
        ArrayList<ContractQuery.ContractsBean> list = new ArrayList<>();
        ContractQuery.ContractsBean contractsBean = new ContractQuery.ContractsBean();
        contractsBean.contractName = StringResource.getStringByKey("login_payby_privacy_policy", getString(R.string.login_payby_privacy_policy));
        contractsBean.link = "https://static.example/BasePrivacyPolicy_LATEST.html";
        list.add(contractsBean);

        ContractQuery.ContractsBean contractsBean2 = new ContractQuery.ContractsBean();
        contractsBean2.contractName = StringResource.getStringByKey("login_payby_user_agreement", getString(R.string.login_payby_terms_of_use));
        contractsBean2.link = "https://static.example/UserAgreement_LATEST.html";
        list.add(contractsBean2);

        resp.contracts = list;
        setAgreement(resp);
    }

    @Override
    public void onBackPressed() {
        // A waiting caller is told the login failed, and the callback is cleared so no later path
        // reports a second result.
        if (LoginApiImpl.callback != null) {
            LoginApiImpl.callback.onLoginResult(false);
            LoginApiImpl.callback = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (oauthClient != null) {
            oauthClient.onDestroy();
        }
        // Clears the static mobile so a later OTP screen does not reuse this session's number.
        PaybyOtpActivity.MOBILE = "";
        super.onDestroy();
    }
}
