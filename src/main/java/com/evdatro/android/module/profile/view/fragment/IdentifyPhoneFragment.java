/*
 * A fragment that sends an SMS one-time code to the user's phone and checks the code the user
 * types. initData chooses between a phone number passed in (the V2 flow) and one fetched by the
 * presenter, then asks for the first SMS straight away. A successful send stores the server ticket
 * and starts a 60-second countdown on the send button. Next validates the code against that
 * ticket, and a successful verify clears the ticket and reports the result to the listener and the
 * callback. Toasts use server-loaded text when present and fall back to bundled strings.
 */
package com.evdatro.android.module.profile.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.module.profile.view.callback.PasswordForgetResultCallback;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.profile.presenter.IdentifyPhonePresent;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.countdown.CountDownTimerUtils;

public class IdentifyPhoneFragment extends BaseFragment implements View.OnClickListener, IdentifyPhonePresent.View, PageDyn {
    PasswordForgetResultCallback callback;
    /**
     * Despite its name, this presenter handles the phone query, SMS send and SMS verify for this
     * screen.
     */
    IdentifyPhonePresent paymentForgetPwdPresent;
    private static final String TAG = "IdentifyPhoneFragment";
    private EditText codeEt;
    private TextView mobileTv;
    private TextView txt_verification_code;
    private TextView smsSendTv;
    /**
     * Tag 101 is the default when the tag argument is absent. It makes a non-V2 send ask for
     * IDENTITY_VERIFY. Any other tag asks for GETBACK_PAY_PASSWORD.
     */
    public static final int TAG_PHONE_OTP_KYC = 101;
    public static final int TAG_PHONE_OTP_PWD = 102;
    private int otpTag;
    private RelativeLayout closeRl;
    /**
     * Holds the ticket from the last successful send. It is empty until then and reset to null
     * after a successful verify, so each verify needs a fresh send.
     */
    private String ticket;
    CountDownTimerUtils mCountDownTimerUtils;
    private TextView identify_phone_next;
    private TextView txtPhoneTip;
    /**
     * These hint fields are filled from server text in updateUIElements. If they are still empty
     * when needed, they fall back to bundled strings.
     */
    private String verification_code_hint;
    private String incorrect_code_hint;
    private String incorrect_ticket_hint;
    private String sms_send_success_hint;
    /**
     * Keeps the ticket returned by a successful verify, kept apart from the send ticket.
     */
    private String smsTicket;
    private String send;
    private boolean hasSendReq = false;
    private boolean forgetPassV2 = false;
    private String mobilePhoneV2 = null;
    private String initToken = null;
    private String initTicket;
    private PageDynDelegate pageDynDelegate = new PageDynDelegate(this);

    public void setCallback(PasswordForgetResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public PageID pageId() {
        return PageID.with("/sdk/security/otp");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        result.rightValue().foreach(staticUIElement -> {
            staticUIElement.elementOfKey("/sdk/security/otp/your_phone_number").foreach(enterOtp -> txtPhoneTip.setText(enterOtp));
            staticUIElement.elementOfKey("/sdk/security/otp/verification_code").foreach(zipCode -> txt_verification_code.setText(zipCode));
            staticUIElement.elementOfKey("/sdk/security/otp/send").foreach(send -> smsSendTv.setText(send));
            staticUIElement.elementOfKey("/sdk/security/otp/enter_verification_code").foreach(hint -> codeEt.setHint(hint));
            staticUIElement.elementOfKey("/sdk/security/otp/next").foreach(identifyNext -> identify_phone_next.setText(identifyNext));

            // These keys are only cached for later toasts, not shown now. The send key is read
            // twice: once for the button text and once for the label handed to the countdown.
            staticUIElement.elementOfKey("/sdk/security/otp/verification_code_hint").foreach(verification_code_hint -> this.verification_code_hint = verification_code_hint);
            staticUIElement.elementOfKey("/sdk/security/otp/incorrect_code_hint").foreach(incorrect_code_hint -> this.incorrect_code_hint = incorrect_code_hint);
            staticUIElement.elementOfKey("/sdk/security/otp/incorrect_ticket_hint").foreach(incorrect_ticket_hint -> this.incorrect_ticket_hint = incorrect_ticket_hint);
            staticUIElement.elementOfKey("/sdk/security/otp/sms_send_success_hint").foreach(sms_send_success_hint -> this.sms_send_success_hint = sms_send_success_hint);
            staticUIElement.elementOfKey("/sdk/security/otp/send").foreach(send -> this.send = send);
        });
    }

    public interface OnIdentifyPhoneListener {
        void onIdentifyPhoneVerifySucess(String ticket);
    }


    private OnIdentifyPhoneListener onIdentifyPhoneListener;

    public void setOnIdentifyPhoneListener(OnIdentifyPhoneListener onIdentifyPhoneListener) {
        this.onIdentifyPhoneListener = onIdentifyPhoneListener;
    }

    /**
     * The layout resource id
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.forget_pwd_identify_phone_fragment;
    }

    protected void initPresenter() {
        paymentForgetPwdPresent = new IdentifyPhonePresent(new ApplicationService(), this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        initPresenter();
        // Views are looked up through mContext, the host activity's view tree, not this fragment's
        // own view.
        codeEt = mContext.findViewById(R.id.pxr_sdk_identify_phone_code_et);
        mobileTv = mContext.findViewById(R.id.pxr_sdk_identify_mobile_tv);
        smsSendTv = mContext.findViewById(R.id.pxr_sdk_identify_phone_send);
        closeRl = mContext.findViewById(R.id.pxr_sdk_identify_close_rl);
        txt_verification_code = mContext.findViewById(R.id.txt_verification_code);
        txtPhoneTip = mContext.findViewById(R.id.txtPhoneTip);
        smsSendTv.setOnClickListener(this);
        closeRl.setOnClickListener(this);
        identify_phone_next = mContext.findViewById(R.id.pxr_sdk_identify_phone_next);
        mContext.findViewById(R.id.pxr_sdk_identify_phone_next).setOnClickListener(this);
        initCodeEt();
    }

    private void initCodeEt() {
        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    closeRl.setVisibility(View.VISIBLE);
                } else {
                    closeRl.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The delegate starts here with a context, before the arguments are read.
        pageDynDelegate.onCreate(getContext());
        String mobilePhone = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // When arguments is null, otpTag stays 0, so sendByPhone takes the
            // GETBACK_PAY_PASSWORD branch.
            otpTag = arguments.getInt("intent_phone_otp_tag", TAG_PHONE_OTP_KYC);
            mobilePhone = arguments.getString("mobilePhone", null);
            initToken = arguments.getString("initToken", null);
            initTicket = arguments.getString("initTicket", null);
        }

        // A passed phone number selects the V2 flow. Without one, mobilePhoneV2 is "", and the
        // fetched number only updates mobileTv, never mobilePhoneV2.
        if (!TextUtils.isEmpty(mobilePhone)) {
            forgetPassV2 = true;
            mobilePhoneV2 = mobilePhone;
            onQueryUserMobileSuccess(mobilePhone);
        } else {
            forgetPassV2 = false;
            mobilePhoneV2 = "";
            paymentForgetPwdPresent.queryUserMobile();
        }
        // The first SMS is requested right away, without waiting for the mobile query to return.
        sendByPhone();
    }

    @Override
    public void onClick(View v) {
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.pxr_sdk_identify_phone_send) {
            sendByPhone();
        } else if (id == R.id.pxr_sdk_identify_phone_next) {
            identifyPhoneNext();
        } else if (id == R.id.pxr_sdk_identify_close_rl) {
            codeEt.setText("");
        }
    }

    /**
     * Picks the purpose code, and sends the same phone, ticket and token in every branch. For
     * example, tag 101 without a passed phone gives IDENTITY_VERIFY, while tag 102, or any V2
     * case, gives GETBACK_PAY_PASSWORD.
     */
    private void sendByPhone() {
        if (forgetPassV2) {
            paymentForgetPwdPresent.smsSend("GETBACK_PAY_PASSWORD", mobilePhoneV2, initTicket, initToken);
        } else if (otpTag == TAG_PHONE_OTP_KYC) {
            paymentForgetPwdPresent.smsSend("IDENTITY_VERIFY", mobilePhoneV2, initTicket, initToken);
        } else {
            paymentForgetPwdPresent.smsSend("GETBACK_PAY_PASSWORD", mobilePhoneV2, initTicket, initToken);
        }
    }

    private void identifyPhoneNext() {
        Editable codeStr = codeEt.getText();

        // The checks run in order: empty code, then length, then ticket. Only the first one that
        // fails shows its toast.
        if (TextUtils.isEmpty(codeStr)) {
            if (TextUtils.isEmpty(verification_code_hint)) {
                verification_code_hint = getString(R.string.pxr_sdk_verification_code_hint);
            }
            ToastUtils.showLong(verification_code_hint);
            return;
        }

        // The code must be exactly 6 characters, so "12345" and "1234567" are both rejected here.
        if (codeStr.length() != 6) {
            if (TextUtils.isEmpty(incorrect_code_hint)) {
                incorrect_code_hint = getString(R.string.pxr_sdk_incorrect_code_hint);
            }
            ToastUtils.showLong(incorrect_code_hint);
            return;
        }

        // An empty ticket means no send has succeeded since start or since the last verify, so
        // there is nothing to verify against.
        if (TextUtils.isEmpty(ticket)) {
            if (TextUtils.isEmpty(incorrect_ticket_hint)) {
                incorrect_ticket_hint = getString(R.string.pxr_sdk_incorrect_ticket_hint);
            }
            ToastUtils.showLong(incorrect_ticket_hint);
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
        paymentForgetPwdPresent.smsVerify(codeStr.toString(), ticket, initToken);
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(getContext(), null, false);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void onQueryUserMobileSuccess(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        // Dashes become spaces for display only, so "123-456" is shown as "123 456".
        String mobilePhone = mobile.replace("-", " ");
        mobileTv.setText(mobilePhone);
    }

    @Override
    public void onSmsSendSuccess(String ticket) {
        if (TextUtils.isEmpty(sms_send_success_hint)) {
            sms_send_success_hint = getString(R.string.pxr_sdk_sms_send_success_hint);
        }
        // The ticket is stored before the countdown and callback, so a next tap that follows can
        // use it.
        this.ticket = ticket;
        ToastUtils.showLong(sms_send_success_hint);
        smsSendTv.setEnabled(false);
        if (TextUtils.isEmpty(send)) {
            send = getString(R.string.pxr_sdk_send);
        }
        // 60000 ms counted in 1000 ms steps gives 60 ticks on smsSendTv, which this method has
        // just disabled.
        mCountDownTimerUtils = new CountDownTimerUtils(smsSendTv, send, pageDynDelegate.getStringByKey("/sdk/security/otp/resend"), 60000L, 1000L);
        mCountDownTimerUtils.start();
        if (callback != null) {
            // A ticket goes to the callback for tag 102 and for V2. When both hold, the callback
            // gets the same ticket twice.
            if (otpTag == TAG_PHONE_OTP_PWD) {
                callback.onGetOTPTicket(ticket);
            }
            if (forgetPassV2) {
                callback.onGetOTPTicket(ticket);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The countdown is cancelled before the view is torn down, so it stops updating smsSendTv
        // once the view is gone.
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onSmsSendFail(ModelError error) {
        ToastUtils.showLong(error.message);
    }

    @Override
    public void onSmsVerifySuccess(String ticket, boolean isKycIdentified) {
        // The listener gets the verify ticket first. Then the field and the send ticket are
        // cleared.
        if (onIdentifyPhoneListener != null) {
            onIdentifyPhoneListener.onIdentifyPhoneVerifySucess(ticket);
        }
        codeEt.setText("");
        this.ticket = null;
        this.smsTicket = ticket;
        if (callback != null) {
            if (forgetPassV2) {
                callback.onGetOTPTicket(ticket);
            }
            // Whenever a callback is set, it is told to move to the EID page and given the KYC
            // flag, whatever the flow.
            callback.onKycPageSwap("IdentityEIDPage", isKycIdentified);
        }
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }
}
