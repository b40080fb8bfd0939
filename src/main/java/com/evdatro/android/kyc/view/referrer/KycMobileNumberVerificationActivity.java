/*
 * Collects a customer's mobile number and SMS code for a referrer KYC flow and starts that flow
 * through the presenter. Edits to the number field clear any sent code, ticket and countdown, and
 * each edit re-checks whether Next can be enabled. Send passes the prefixed number and a fresh
 * random token to the presenter. Its sendSmsSuccess callback stores token and ticket and starts a
 * 60-second resend countdown. Next then sends number, token, ticket and code, and
 * startReferrerKycSuccess either opens identity verification or shows a tips dialog whose reset
 * button clears the form.
 */
package com.evdatro.android.kyc.view.referrer;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.kyc.KycCommonResult;
import com.evdatro.android.hundun.dto.kyc.KycInitResp;
import com.evdatro.android.hundun.dto.kyc.KycStartReferrerKycReq;
import com.evdatro.android.hundun.utils.GsonUtils;
import com.evdatro.android.kyc.domain.entity.resp.TipsCommonData;
import com.evdatro.android.kyc.presenter.KycMobileNumberVerificationPresent;
import com.evdatro.android.kyc.view.R;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.payment.cms.api.CmsModel;
import com.evdatro.android.payment.cms.api.value.CountryCodeData;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.KeyboardUtils;
import com.evdatro.lego.android.base.utils.PhoneUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.util.StringUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class KycMobileNumberVerificationActivity extends BaseActivity implements KycMobileNumberVerificationPresent.View {

    /**
     * Built in initView before any listener can fire; it receives the send, start and query
     * requests and reports back through the View callbacks below.
     */
    private KycMobileNumberVerificationPresent present;

    private GBaseTitle g_base_title;
    private TextView text_tips;
    private TextView text_country_code;
    private EditText edit_text_number;
    private ImageView mIvClose;
    private View mViewFront;
    private TextView mTextInputError;
    private EditText edit_text_opt;
    private TextView text_verification_code;
    private TextView text_phone_send;
    private TextView text_reffec_code_tip;
    private TextView text_reffer_code;
    private TextView text_mobile_number_tips;
    private TextView text_next;
    /**
     * Set only by sendSmsSuccess and cleared by resetView, so these hold the values of the latest
     * successful send for the number now shown; Next refuses to proceed while ticket is empty.
     */
    private String token;
    private String ticket;
    /**
     * Comes from the launching intent or, when absent, from queryReferrerCodeSuccess; it is only
     * displayed here and not put into the start request.
     */
    private String referrerCode;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_mobile_number_verification;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        present = new KycMobileNumberVerificationPresent(this);
        g_base_title = findViewById(R.id.g_base_title);
        text_tips = findViewById(R.id.text_tips);
        text_country_code = findViewById(R.id.text_country_code);
        edit_text_number = findViewById(R.id.edit_text_number);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mViewFront = findViewById(R.id.view_number);
        mTextInputError = findViewById(R.id.text_input_error);
        edit_text_opt = findViewById(R.id.edit_text_opt);
        text_verification_code = findViewById(R.id.text_verification_code);
        text_phone_send = findViewById(R.id.text_phone_send);
        text_reffec_code_tip = findViewById(R.id.text_reffec_code_tip);
        text_reffer_code = findViewById(R.id.text_reffer_code);
        text_mobile_number_tips = findViewById(R.id.text_mobile_number_tips);
        text_next = findViewById(R.id.text_next);
        // The chosen code returns through onActivityResult, which updates this label and the
        // length filter.
        text_country_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // start CountryCode
                CapCtrl.processData("route://native/cms/chooseCountryCode");
            }
        });
        edit_text_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both branches set the same underline color; only the clear icon and the error
                // hint differ with emptiness.
                if (s.length() > 0) {
                    mViewFront.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_00A75D));
                    mIvClose.setVisibility(View.VISIBLE);
                } else {
                    mViewFront.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_00A75D));
                    mTextInputError.setVisibility(View.INVISIBLE);
                    mIvClose.setVisibility(View.GONE);
                }
                // Any edit makes a previously sent code stale, so the timer, token, ticket and
                // code field are reset before the Next check runs.
                resetView();
                checkNextButtonEnable();
                // Spaces are removed before validating. An empty field shows no hint. For codes
                // other than +971 and +86 an invalid number shows no hint, and the hint's current
                // visibility is left as it is.
                if (s.length() == 0 || PhoneUtils.isValidNumber(text_country_code.getText().toString(), s.toString().replace(" ", ""))) {
                    mTextInputError.setVisibility(View.INVISIBLE);
                } else {
                    if (TextUtils.equals(text_country_code.getText().toString(), "+971")) {
                        // Setting maxLines does not cap the digit count; the 9, 11 or 20 character
                        // cap comes from the LengthFilter set in resetEditTextLength.
                        edit_text_number.setMaxLines(9);
                        mTextInputError.setText(StringResource.getStringByKey("uae_num_error_hint", "eg. +971 5X XXX XXXX"));
                        mTextInputError.setVisibility(View.VISIBLE);
                    } else if (TextUtils.equals(text_country_code.getText().toString(), "+86")) {
                        edit_text_number.setMaxLines(11);
                        mTextInputError.setText(StringResource.getStringByKey("china_num_error_hint", "Please enter the mobile phone number for the transfer"));
                        mTextInputError.setVisibility(View.VISIBLE);
                    } else {
                        edit_text_number.setMaxLines(20);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing fires the watcher above, which hides the icon and error hint and resets
                // the code state.
                edit_text_number.setText("");
                KeyboardUtils.showSoftInput(edit_text_number);
            }
        });
        edit_text_opt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Next needs at least six code characters, so every keystroke here re-evaluates
                // it.
                checkNextButtonEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        text_phone_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid taps are dropped so one press does not trigger several SMS requests.
                if (CheckClickUtil.isFastClick()) {
                    return;
                }
                String mobile = edit_text_number.getText().toString();
                // This local token shadows the field; the field gets a value only when
                // sendSmsSuccess reports one back.
                String token =  UUID.randomUUID().toString().replace("-","");
                if (TextUtils.isEmpty(mobile)){
                    return;
                }
                // The number is sent as code, hyphen, digits, e.g. "+971" and "501234567" give
                // "+971-501234567"; Next builds the request mobile the same way so both calls name
                // the same number.
                mobile = text_country_code.getText().toString() + "-" + mobile;
                present.sendSms(mobile,token);
            }
        });
        text_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(edit_text_number.getText().toString())) {
                    ToastUtils.showShort(StringResource.getStringByKey("kyc_enter_customer_mobile_number", "Please enter customer's  mobile number"));
                    return;
                }
                // An empty ticket means no SMS was sent successfully since the last edit, so it is
                // reported as a wrong code rather than sent to the server.
                if (TextUtils.isEmpty(ticket)){
                    ToastUtils.showShort(StringResource.getStringByKey("kyc_wrong_verification","Wrong verification code"));
                    return;
                }
                if (TextUtils.isEmpty(edit_text_opt.getText().toString())){
                    ToastUtils.showShort(StringResource.getStringByKey("kyc_wrong_verification","Wrong verification code"));
                    return;
                }

                KeyboardUtils.hideSoftInput(KycMobileNumberVerificationActivity.this);
                KycStartReferrerKycReq req = new KycStartReferrerKycReq();
                // The raw field text is used here, including any spaces the user typed; only the
                // validation in the watcher strips them.
                req.mobile = text_country_code.getText().toString() + "-" + edit_text_number.getText().toString();
                req.token = token;
                req.ticket = ticket;
                req.verifyCode = edit_text_opt.getText().toString();
                present.startReferrerKyc(req);
            }
        });

        g_base_title.setTitle(StringResource.getStringByKey("kyc_mobile_number_verification",R.string.kyc_mobile_number_verification));
        text_tips.setText(StringResource.getStringByKey("/sdk/kyc/otp/your_phone_number",R.string.kyc_your_phone_number));
        edit_text_number.setHint(StringResource.getStringByKey("enter_customer_s_mobile_number",R.string.enter_customer_s_mobile_number));
        text_verification_code.setText(StringResource.getStringByKey("/sdk/kyc/otp/verification_code",R.string.kyc_verification_code));
        edit_text_opt.setHint(StringResource.getStringByKey("/sdk/kyc/otp/code_hint",R.string.kyc_enter_verification_code));
        text_phone_send.setText(StringResource.getStringByKey("payby_send","Send"));
        text_reffec_code_tip.setText(StringResource.getStringByKey("kyc_reffec_code",R.string.kyc_reffec_code));
        text_mobile_number_tips.setText(StringResource.getStringByKey("text_mobile_number_tips",R.string.text_mobile_number_tips));
        text_next.setText(StringResource.getStringByKey("kyc_next",R.string.kyc_next));
    }

    @Override
    protected void initData() {
        // Runs first so the length cap matches whatever country code the layout shows before the
        // user picks one.
        resetEditTextLength();
        if (getIntent() != null) {
            referrerCode = getIntent().getStringExtra("referrerCode");
        }
        if (!TextUtils.isEmpty(referrerCode)) {
            text_reffer_code.setText(referrerCode);
        } else {
            // No referrer code came with the intent, so it is fetched and filled in by
            // queryReferrerCodeSuccess.
            present.queryReferrerCode();
        }
    }

    /**
     * Replaces all input filters on the number field with a single length cap: 9 for +971, 11 for
     * +86, 20 for any other code; text already longer is not trimmed by this call.
     */
    private void resetEditTextLength() {
        if("+971".equals(text_country_code.getText().toString())){
            edit_text_number.setFilters( new InputFilter[]{new InputFilter.LengthFilter(9)});
        }else if("+86".equals(text_country_code.getText().toString())){
            edit_text_number.setFilters( new InputFilter[]{new InputFilter.LengthFilter(11)});
        }else{
            edit_text_number.setFilters( new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
    }

    /**
     * Counts 60 seconds in one-second ticks while the send button stays disabled, then restores
     * the Send label and re-enables it.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            text_phone_send.setEnabled(false);
            // Seconds come from integer division, so 59,400 ms left shows "59s resend" with the
            // default pattern.
            String text = String.format(StringResource.getStringByKey("/payby/login/countDownPattern", "%ss resend"), millisUntilFinished / 1000);
            text_phone_send.setText(text);
        }

        @Override
        public void onFinish() {
            text_phone_send.setText(StringResource.getStringByKey("/payby/login/send_otp", "Send"));
            text_phone_send.setEnabled(true);
        }
    };

    /**
     * Cancels the countdown and forgets token and ticket; clearing the code field also fires its
     * watcher, which disables Next again.
     */
    private void resetView() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.token = null;
        this.ticket = null;
        edit_text_opt.setText("");
        text_phone_send.setText(StringResource.getStringByKey("/payby/login/send_otp", "Send"));
        text_phone_send.setEnabled(true);
    }

    /**
     * Next starts disabled and is enabled only after every check passes. For example, +971 with
     * eight digits stops at the length check, while nine digits plus code "123456" enables it.
     * Codes other than +971 and +86 accept any non-empty number, and no check here validates
     * format.
     */
    private void checkNextButtonEnable() {
        text_next.setEnabled(false);
        String mobileNumber = edit_text_number.getText().toString();
        if (TextUtils.isEmpty(mobileNumber)) {
            return;
        }
        String countryCode = text_country_code.getText().toString();
        if("+971".equals(countryCode) && mobileNumber.length()<9){
            return;
        }
        if("+86".equals(countryCode)&& mobileNumber.length()<11){
            return;
        }
        String opt = edit_text_opt.getText().toString();
        if (TextUtils.isEmpty(opt) || opt.length()<6) {
            return;
        }
        text_next.setEnabled(true);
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
    public void showHundunError(HundunError err) {
        DialogUtils.showDialog(mContext, err.show());
    }

    @Override
    public void queryReferrerCodeSuccess(KycCommonResult kycCommonResult) {
        // The command type is matched case-sensitively here, unlike startReferrerKycSuccess, which
        // ignores case for the same value.
        if ("moveForward".equals(kycCommonResult.commandType)) {
            String commandData = kycCommonResult.commandData;
            if (!TextUtils.isEmpty(commandData)) {
                JSONObject commandDataJson = null;
                try {
                    commandDataJson = new JSONObject(commandData);
                    // optString yields an empty string when the key is missing, so the label then
                    // keeps its current text.
                    referrerCode = commandDataJson.optString("referrerCode");
                    if (!TextUtils.isEmpty(referrerCode)) {
                        text_reffer_code.setText(referrerCode);
                    }
                } catch (JSONException e) {
                    // Malformed command data is only logged; the screen stays usable with no
                    // referrer code shown.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void sendSmsSuccess(String mobile, String token, String ticket) {
        KeyboardUtils.showSoftInput(edit_text_opt);
        this.token = token;
        this.ticket = ticket;
        text_phone_send.setEnabled(false);
        // The label is set to 60 at once because the first onTick may report a value just below a
        // full minute.
        String text = String.format(StringResource.getStringByKey("/payby/login/countDownPattern", "%ss resend"), 60);
        text_phone_send.setText(text);
        countDownTimer.start();
    }

    @Override
    public void startReferrerKycSuccess(KycCommonResult kycCommonResult) {
        // Forward navigation happens only when command data is present; an empty payload leaves
        // the user on this screen with no message.
        if ("moveForward".equalsIgnoreCase(kycCommonResult.commandType)) {
            if (!TextUtils.isEmpty(kycCommonResult.commandData)) {
                KeyboardUtils.hideSoftInput(KycMobileNumberVerificationActivity.this);
                KycInitResp resp = GsonUtils.fromJson(kycCommonResult.commandData, KycInitResp.class);
                ReferrerIdentityVerifyActivity.startReferrerEid(mContext, resp);
            }
        } else if ("tips".equals(kycCommonResult.commandType)) {
            if (TextUtils.isEmpty(kycCommonResult.commandData)) {
                return;
            }
            TipsCommonData tipsCommonData = GsonUtils.fromJson(kycCommonResult.commandData, TipsCommonData.class);
            if (tipsCommonData == null) {
                return;
            }
            if (tipsCommonData.redirectView != null && !tipsCommonData.redirectView.isEmpty()) {
                TipsCommonData.TipsRedirectView firstEndRedirectView = null;
                TipsCommonData.TipsRedirectView endRedirectView = null;
                // One entry becomes the only button; two entries give a first and an end button.
                // Any other count leaves the end button null, so no dialog is shown.
                int length = tipsCommonData.redirectView.size();
                if (length == 1) {
                    endRedirectView = tipsCommonData.redirectView.get(0);
                } else if (length == 2) {
                    firstEndRedirectView = tipsCommonData.redirectView.get(0);
                    endRedirectView = tipsCommonData.redirectView.get(1);
                }
                if (endRedirectView == null) {
                    return;
                }
                // The first-button name is null and the flag false when only one entry exists; the
                // flag is true only in the two-entry case.
                DialogUtils.showDialog(
                        mContext,
                        StringUtil.getNonNullString(tipsCommonData.tipText),
                        (firstEndRedirectView == null ? null : firstEndRedirectView.viewName),
                        endRedirectView.viewName,
                        firstEndRedirectView != null,
                        v -> {

                        },
                        v -> {
                            // Clearing the number also fires its watcher, which already calls
                            // resetView; the explicit call resets code state the same way.
                            edit_text_number.setText("");
                            resetView();
                        }
                );
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 100 that carry the country-code result type and data are
        // handled; others are passed to the superclass alone.
        if (requestCode == 100 && resultCode == CmsModel.COUNTRY_CODE_RESULT && data != null) {
            CountryCodeData countryCodeData = data.getParcelableExtra("COUNTRY_CODE_RESULT_DATA");
            text_country_code.setText(countryCodeData.areaCode);
            // The cap is re-applied for the new code, but the typed number is kept and the watcher
            // does not run until the next edit.
            resetEditTextLength();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the timer no longer updates the send button after the activity is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
