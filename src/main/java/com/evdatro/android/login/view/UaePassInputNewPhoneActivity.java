/*
 * Lets the user type a phone number and use it to link a UAE PASS login, given a bind number
 * passed in the launching Intent. The phone watcher enables Next only when PhoneUtils accepts the
 * number for the chosen area code. Next sends the bind number and the number to OauthLoginApi on
 * an IO task. If the reply carries an identify hint, HundunSDK runs a verification, and a pass
 * leads to identifyConfirm. That reply shows tips, opens data sharing, or finishes with RESULT_OK
 * and the isNeedPwd flag.
 */
package com.evdatro.android.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.api.OauthLoginApi;
import com.evdatro.android.hundun.dto.identify.IdentifyEventType;
import com.evdatro.android.hundun.dto.identify.IdentifyHint;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.hundun.dto.login.UaePassAccessData;
import com.evdatro.android.hundun.dto.login.UaePassLoginProcess;
import com.evdatro.android.hundun.dto.tips.TipsInfo;
import com.evdatro.android.hundun.dto.tips.TipsType;
import com.evdatro.android.login.view.ui.PayByEditText;
import com.evdatro.android.module.oauth.api.OauthApi;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.cms.api.CmsApi;
import com.evdatro.android.payment.cms.api.CmsModel;
import com.evdatro.android.payment.cms.api.value.CountryCodeData;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.AutoSeparateTextWatcher;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.KeyboardUtils;
import com.evdatro.lego.android.base.utils.PhoneUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

public class UaePassInputNewPhoneActivity extends BaseActivity {
    private PayByEditText mUaepassPhone;
    private Button mNext;
    private TextView mTitle;
    private TextView mLoginMobileArea;
    /**
     * Intent extra key for the bind number read in initData and sent with every login request.
     */
    protected static final String BINDNO = "BINDNO";
    private ImageView mIvClose;
    private View mViewFront;
    private AutoSeparateTextWatcher uaeWatcher = null;
    /**
     * Set to true only when the identify-confirm reply's process is SetPassword; returned as the
     * "isNeedPwd" extra by both finishing paths.
     */
    boolean isNeedPwd = false;

    @Override
    public boolean getFullScreenTheme() {
        return true;
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_uae_pass_input_new_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mUaepassPhone = findViewById(R.id.uaepass_phone);
        mNext = findViewById(R.id.next);
        mTitle = findViewById(R.id.title);
        mLoginMobileArea = findViewById(R.id.login_mobile_area);
        mIvClose = findViewById(R.id.iv_close);
        mViewFront = findViewById(R.id.view_front);

        setText(mTitle, "uaepass_login_with_phone_tips", "Please enter PayBy registered mobile phone number to connect");
        setText(mNext, "button_next", "Next");
        mUaepassPhone.setHint(StringResource.getStringByKey("enter_your_phone_number",  R.string.enter_your_phone_number));
        mUaepassPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text turns the divider green and shows the clear icon; empty text also
                // disables Next.
                if (s.length() > 0) {
                    mViewFront.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_00A75D));
                    mIvClose.setVisibility(View.VISIBLE);
                } else {
                    mNext.setEnabled(false);
                    mViewFront.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_ECECEC));
                    mIvClose.setVisibility(View.GONE);
                }
                // Next is enabled only when both isValidNumber and mainIsValidNumber accept the
                // current area code and text; every other case leaves it disabled.
                if (PhoneUtils.isValidNumber(mLoginMobileArea.getText().toString(), s.toString())) {
                    if (PhoneUtils.mainIsValidNumber(mLoginMobileArea.getText().toString(), s.toString())) {
                        mNext.setEnabled(true);
                    } else {
                        mNext.setEnabled(false);
                    }
                } else {
                    if (TextUtils.equals(mLoginMobileArea.getText().toString(),"+971")){
                        mNext.setEnabled(false);
                    }else if (TextUtils.equals(mLoginMobileArea.getText().toString(),"+86")){
                        mNext.setEnabled(false);
                    }else{
                        mNext.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clearing the text fires onTextChanged with an empty value, which disables Next and hides
        // this icon.
        mIvClose.setOnClickListener(v -> {
            mUaepassPhone.setText("");
        });
        // Starting area code; the watcher reads this view on every keystroke, so changing it
        // changes which numbers pass.
        mLoginMobileArea.setText(getString(R.string.area_971));
        KeyboardUtils.showSoftInput(mUaepassPhone);
    }

    @Override
    protected void initData() {
        String bindNo = getIntent().getStringExtra(BINDNO);
        // A missing or empty bind number closes the screen.
        if (TextUtils.isEmpty(bindNo)) {
            finish();
        }
        mNext.setOnClickListener(v -> {
            // The mobile is the area text, a hyphen, then the field text as typed, e.g. "+971" and
            // "501234567" give "+971-501234567".
            uaePassLoginByNewPaybyMobile(bindNo, mLoginMobileArea.getText().toString() + "-" + mUaepassPhone.getText().toString());
        });
        // The picked code comes back through onActivityResult with COUNTRY_CODE_RESULT.
        mLoginMobileArea.setOnClickListener(v -> ApiUtils.getApi(CmsApi.class).chooseCountryCode(this));
    }

    private void uaePassLoginByNewPaybyMobile(String bindNo, String mobile) {
        // The loading dialog stays up until the task's onSuccess dismisses it, before the reply is
        // handled.
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<UaePassLoginProcess>>() {

            @Override
            public ApiResult<UaePassLoginProcess> doInBackground() throws Throwable {
                return OauthLoginApi.inst.uaePassLoginByNewPaybyMobile(bindNo, mobile);
            }

            @Override
            public void onSuccess(ApiResult<UaePassLoginProcess> o) {
                LoadingDialog.finishLoading();
                o.onSuccess(result -> {
                    // No identify hint means no verification step: only tips are shown if present,
                    // and the user stays on this screen.
                    if (result.identifyHint == null) {
                        if (result.tipsInfo != null) {
                            showTipsInfo(result.tipsInfo);
                        }
                    } else {
                        mobileRsk(result.identifyHint, mobile);
                    }
                });
                // Failures are shown as a long toast; the screen stays open for another try.
                o.onError(error -> ToastUtils.showLong(error.show()));
            }
        });

    }

    /**
     * Returns the isNeedPwd flag to the caller and closes.
     */
    public void uaePassLoginSuccess() {
        Intent resultIntentSuccess = new Intent();
        resultIntentSuccess.putExtra("isNeedPwd", isNeedPwd);
        setResult(RESULT_OK, resultIntentSuccess);
        finish();
    }

    /**
     * The data-sharing flow returns here through onActivityResult with request code OAUTH_UAEPASS.
     */
    public void goToDataSharing(UaePassAccessData accessData) {
        ApiUtils.getApi(OauthApi.class).uaepassDataSharing(this, accessData);
    }

    public void mobileRsk(IdentifyHint identifyHint, String mobile) {
        // A pass confirms the hint's ticket and a reject shows the message; any other result does
        // nothing.
        HundunSDK.identifyApi.launch(IdentifyEventType.THIRD_PARTY_LOGIN, identifyHint, verification -> {
            if (verification.result == IdentifyResultType.pass) {
                identifyConfirm(identifyHint.identifyTicket);
            } else if (verification.result == IdentifyResultType.reject) {
                ToastUtils.showLong(verification.message);
            }
        });
    }

    private void identifyConfirm(String identifyTicket) {
        LoadingDialog.showLoading(this, null, false);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<ApiResult<UaePassLoginProcess>>() {

            @Override
            public ApiResult<UaePassLoginProcess> doInBackground() throws Throwable {
                return OauthLoginApi.inst.identifyConfirm(identifyTicket);
            }

            @Override
            public void onSuccess(ApiResult<UaePassLoginProcess> o) {
                LoadingDialog.finishLoading();
                o.onSuccess(loginRsp -> {
                    // Only SetPassword changes isNeedPwd; other process values leave it as it was.
                    if (loginRsp.process != null) {
                        switch (loginRsp.process) {
                            case SetPassword:
                                isNeedPwd = true;
                                break;
                        }
                    }
                    // Tips take priority, then access data for data sharing; with neither, the
                    // login ends as a success.
                    if (loginRsp.tipsInfo != null) {
                        showTipsInfo(loginRsp.tipsInfo);
                    } else if (loginRsp.accessData != null) {
                        goToDataSharing(loginRsp.accessData);
                    } else {
                        uaePassLoginSuccess();
                    }
                });
                o.onError(error -> ToastUtils.showLong(error.show()));
            }
        });
    }

    public void showTipsInfo(TipsInfo tipsInfo) {
        // Only the Toast type gives a toast; every other type opens a dialog with the same text.
        if (tipsInfo.type == TipsType.Toast) {
            ToastUtils.showLong(tipsInfo.tipText);
        } else {
            DialogUtils.showDialog(this, tipsInfo.tipText);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 971: a country code was picked in the country code chooser
        if (resultCode == CmsModel.COUNTRY_CODE_RESULT) {
            // The chosen area code replaces the shown one, and the number is cleared so the
            // watcher checks it again against the new code.
            CountryCodeData countryCodeData = data.getParcelableExtra("COUNTRY_CODE_RESULT_DATA");
            mLoginMobileArea.setText(countryCodeData.areaCode);
            mUaepassPhone.setText("");
        } else if (requestCode == OauthApi.OAUTH_UAEPASS) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("isNeedPwd", isNeedPwd);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }
}
