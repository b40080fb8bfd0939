/*
 * Runs the SMS one-time-code step of identity verification. initData reads a token from the
 * arguments and asks the presenter for the user's mobile number. When the number arrives it is
 * shown and a code is sent at once. Each send stores the returned ticket and starts a 60-second
 * countdown on the send button. Next checks the entered code and the ticket, then asks the
 * presenter to verify code, ticket and token. On success the listener receives the ticket, the
 * fragment removes itself from IdentityVerifyActivity and hands the activity a new KycInitResp.
 * Labels come from the PageDyn delegate, and each presenter failure is shown in a dialog.
 */
package com.evdatro.android.kyc.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.kyc.KycInitResp;
import com.evdatro.android.hundun.dto.kyc.QueryUserMobileResp;
import com.evdatro.android.hundun.dto.kyc.SmsSendResp;
import com.evdatro.android.hundun.dto.kyc.SmsVerifyResp;
import com.evdatro.android.kyc.domain.service.ApplicationService;
import com.evdatro.android.kyc.domain.value.OcrFlowType;
import com.evdatro.android.kyc.domain.value.SmsCodeType;
import com.evdatro.android.kyc.presenter.IdentifyPhonePresent;
import com.evdatro.android.module.profile.view.utils.CountDownTimerUtils;
import com.evdatro.android.kyc.view.common.Utility;
import com.evdatro.android.kyc.view.common.ViewUtils;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.ralrara.android.common.base.BaseFragment;
import com.ralrara.android.common.base.BasePresenter;
import com.ralrara.android.common.util.StringUtil;
import com.ralrara.android.sdk.ReportManager;
import com.ralrara.android.sdk.model.report.ReportModel;

public class IdentifyPhoneFragment extends BaseFragment implements View.OnClickListener, IdentifyPhonePresent.View, PageDyn {

    /**
     * Built with this fragment as the PageDyn, which supplies the page id and receives
     * updateUIElements; its lookups provide every label and toast text on this page.
     */
    private final PageDynDelegate dynDelegate = new PageDynDelegate(this);

    IdentifyPhonePresent identifyPhonePresent;
    LoadingDialog loadingDialog;


    private EditText codeEt;
    private TextView mobileTv;
    private TextView smsSendTv;
    private RelativeLayout closeRl;

    private TextView dynPhone;
    private TextView dynCode;
    private TextView dynNext;

    private OnIdentifyPhoneListener onIdentifyPhoneListener;

    /**
     * Set after the first mobile query, so a later initData call on the same instance neither
     * queries again nor triggers another automatic SMS.
     */
    private boolean hasSendReq = false;

    private ApplicationService applicationService;

    /**
     * The dialog is created once, non-cancelable, and reused for each later request.
     */
    @Override
    public void showProcessingDialog() {
        if (loadingDialog == null){
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.showDialog();
    }

    @Override
    public void dismissProcessingDialog() {
        if (loadingDialog != null && loadingDialog.getDialog() != null){
            loadingDialog.dismissDialog();
        }
    }

    /**
     * ticket holds the result of the most recent SMS send and is required before verify; token
     * comes from the fragment arguments and is passed to verify and onward to the next KYC step.
     */
    private String ticket;
    private String token;

    @Override
    public void onQueryUserMobileSuccess(QueryUserMobileResp queryUserMobileResp) {
        // Dashes become spaces, e.g. "12-345-6789" is shown as "12 345 6789"; a code is then sent
        // without any tap.
        String mobile = queryUserMobileResp.mobile.replace("-"," ");
        mobileTv.setText(mobile);
        sendByPhone();
    }

    @Override
    public void onQueryUserMobileFail(HundunError e) {
        DialogUtils.showDialog(mContext, e.show(), v -> {
        });
    }

    @Override
    public void onSmsSendSuccess(SmsSendResp smsSendResp) {
        String sendSuccHint = dynDelegate.getStringByKey("/sdk/kyc/otp/toast_sms_sed_successfully", getString(R.string.kyc_sms_send_success_hint));
        Utility.showToast(mContext, sendSuccHint);
        // A resend replaces the stored ticket, so verify always uses the ticket of the latest
        // successful send.
        this.ticket = smsSendResp.ticket;
        // The button is disabled and a countdown runs for 60000 ms in 1000 ms ticks, i.e. 60
        // one-second steps, using the send and resend labels from the delegate.
        smsSendTv.setEnabled(false);
        new CountDownTimerUtils(smsSendTv,
                dynDelegate.getStringByKey("/sdk/kyc/otp/btn_send", getString(R.string.kyc_send)),
                dynDelegate.getStringByKey("/sdk/kyc/otp/btn_resend", getString(R.string.widget_second_resend)),
                60000, 1000).start();
    }

    @Override
    public void onSmsSendFail(HundunError e) {
        DialogUtils.showDialog(mContext, e.show(), v -> {
        });
    }

    @Override
    public void onSmsVerifySuccess(SmsVerifyResp smsVerifyResp) {
        // The listener is told before the fragment is removed, with the ticket still set.
        if (onIdentifyPhoneListener != null) {
            onIdentifyPhoneListener.onIdentifyPhoneVerifySucess(ticket);
        }
        // The cast throws ClassCastException if the host is any other activity.
        IdentityVerifyActivity photoActivity = ((IdentityVerifyActivity) getActivity());
        photoActivity.removeFragment("IdentityPhonePage");
        // Clearing the field and the ticket means a return to this page needs a fresh send before
        // Next passes its ticket check.
        codeEt.setText("");
        this.ticket = null;
        // Only nextStep is taken from the response; the token from the arguments and the main OCR
        // flow tag complete the object for the next step.
        KycInitResp kycInitBean = new KycInitResp();
        kycInitBean.nextStep = smsVerifyResp.nextStep;
        kycInitBean.token = this.token;
        kycInitBean.ocrFlowTag = OcrFlowType.TAG_KYC_MAIN.getType();
        photoActivity.onKycNextStep(kycInitBean);
    }

    @Override
    public void onSmsVerifyFail(HundunError e) {
        DialogUtils.showDialog(mContext, e.show(), v -> {
        });
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public PageID pageId() {
        return PageID.with("/sdk/kyc/OTP");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Only a successful result updates labels; an error result leaves them unchanged. The
        // context check matters because getString needs an attached fragment.
        result
                .rightValue()
                .foreach(uiElements -> {
                    if (getContext() == null) {
                        return;
                    }
                    dynPhone.setText(dynDelegate.getStringByKey("/sdk/kyc/otp/your_phone_number", getString(R.string.kyc_your_phone_number)));
                    dynCode.setText(dynDelegate.getStringByKey("/sdk/kyc/otp/verification_code", getString(R.string.kyc_verification_code)));
                    codeEt.setHint(dynDelegate.getStringByKey("/sdk/kyc/otp/code_hint", getString(R.string.kyc_enter_verification_code)));
                    smsSendTv.setText(dynDelegate.getStringByKey("/sdk/kyc/otp/btn_send", getString(R.string.kyc_send)));
                    dynNext.setText(dynDelegate.getStringByKey("/sdk/kyc/otp/btn_next", getString(R.string.kyc_next)));

                });
    }

    public void setOnIdentifyPhoneListener(OnIdentifyPhoneListener onIdentifyPhoneListener) {
        this.onIdentifyPhoneListener = onIdentifyPhoneListener;
    }

    public interface OnIdentifyPhoneListener {
        void onIdentifyPhoneVerifySucess(String ticket);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.kyc_identify_phone_fragment;
    }

    @Override
    protected BasePresenter initPresenter() {
        // The presenter is kept in this field for initData and the click handlers; null goes back
        // to the base class.
        identifyPhonePresent = new IdentifyPhonePresent(this);
        return null;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Views are looked up through the host context, not through the inflated view passed in.
        codeEt = mContext.findViewById(R.id.kyc_identify_phone_code_et);
        mobileTv = mContext.findViewById(R.id.kyc_identify_mobile_tv);
        smsSendTv = mContext.findViewById(R.id.kyc_identify_phone_send);
        closeRl = mContext.findViewById(R.id.kyc_identify_close_rl);
        dynPhone = mContext.findViewById(R.id.kyc_dyn_phone);
        dynCode = mContext.findViewById(R.id.kyc_dyn_code);
        smsSendTv.setOnClickListener(this);
        closeRl.setOnClickListener(this);

        dynNext = mContext.findViewById(R.id.kyc_identify_phone_next);
        dynNext.setOnClickListener(this);

        initCodeEt();
        Context context = getContext();
        // Dynamic labels are only requested when a context is available.
        if (context != null) {
            dynDelegate.onCreate(context);
        }

        setTrackInfo("show_content", "id_verification_otp");
    }

    /**
     * A "show_content" event puts the value into the page value, and any other event puts it into
     * the icon position. Channels are filled only when the activity config exists. The partner
     * channel then falls back to a fixed value when no partner is set, while product and referer
     * are set only if present.
     */
    private void setTrackInfo(String eventType, String eventValue) {
        ReportModel reportModel = new ReportModel();
        reportModel.setEvent_name(eventType);
        reportModel.setPage_position("id_verification_otp");
        if (StringUtil.strEquals("show_content", eventType)) {
            reportModel.setPage_value(eventValue);
        } else {
            reportModel.setIcon_position(eventValue);
        }
        if (IdentityVerifyActivity.config != null) {
            if (IdentityVerifyActivity.config.partnerValue != null && IdentityVerifyActivity.config.partnerValue.isSome()) {
                reportModel.setPartner_channel(IdentityVerifyActivity.config.partnerValue.unsafeGet().value);
            } else {
                reportModel.setPartner_channel("payby");
            }
            if (IdentityVerifyActivity.config.productValue != null && IdentityVerifyActivity.config.productValue.isSome()) {
                reportModel.setProduct_channel(IdentityVerifyActivity.config.productValue.unsafeGet().value);
            }
            if (IdentityVerifyActivity.config.refererValue != null && IdentityVerifyActivity.config.refererValue.isSome()) {
                reportModel.setReferer(IdentityVerifyActivity.config.refererValue.unsafeGet().value);
            }
        }
        ReportManager.getInstance().getReportListener().report(reportModel);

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
                // The clear button shows only while the code field has text; tapping it empties
                // the field, which hides it again.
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
        if (applicationService != null) {
            applicationService.logService().logM_("initData");
        }
        // token stays null when there are no arguments or no "token" key.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.token = bundle.getString("token");
        }
        // This sets off the chain mobile query, then automatic SMS send, then countdown.
        if (!hasSendReq) {
            identifyPhonePresent.queryUserMobile();
            hasSendReq = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks arriving too soon after the previous one are dropped before any dispatch.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.kyc_identify_phone_send) {
            sendByPhone();
        } else if (id == R.id.kyc_identify_phone_next) {
            identifyPhoneNext();
        } else if (id == R.id.kyc_identify_close_rl) {
            codeEt.setText("");
        }
    }

    private void sendByPhone() {
        // Both the automatic send and the button tap log a "send" event before the request.
        setTrackInfo("select_content", "send");
        identifyPhonePresent.smsSend(SmsCodeType.SMS_TYPE_IDENTIFY_VERIFY);
    }

    /**
     * Checks run in order: an empty code gives the empty toast, a length other than 6 gives the
     * incorrect toast, and a missing ticket gives the same incorrect toast. For example, "12345"
     * fails the length check, and "123456" before any successful send fails the ticket check.
     */
    private void identifyPhoneNext() {
        Editable editable = codeEt.getText();
        if (TextUtils.isEmpty(editable)) {
            // The single-argument lookup has no default, so an empty result falls back to the
            // resource string.
            String codeEmptyHint = dynDelegate.getStringByKey("/sdk/kyc/otp/toast_code_empty");
            if (TextUtils.isEmpty(codeEmptyHint)) {
                codeEmptyHint = getString(R.string.kyc_verification_code_hint);
            }
            Utility.showToast(mContext, codeEmptyHint);
            return;
        } else {
            if (editable.length() != 6) {
                String codeIncorrectHint = dynDelegate.getStringByKey("/sdk/kyc/otp/toast_code_incorrect");
                if (TextUtils.isEmpty(codeIncorrectHint)) {
                    codeIncorrectHint = getString(R.string.kyc_incorrect_code_hint);
                }
                Utility.showToast(mContext, codeIncorrectHint);
                return;
            }
        }
        if (TextUtils.isEmpty(this.ticket)) {
            String codeIncorrectHint = dynDelegate.getStringByKey("/sdk/kyc/otp/toast_code_incorrect");
            if (TextUtils.isEmpty(codeIncorrectHint)) {
                codeIncorrectHint = getString(R.string.kyc_incorrect_code_hint);
            }
            Utility.showToast(mContext, codeIncorrectHint);
            return;
        }
        // The keyboard is hidden before the verify request, and the "next" event is logged only
        // after the request has been issued.
        ViewUtils.hideSoftkeyboard(mContext);
        identifyPhonePresent.smsVerify(editable.toString(), this.ticket, this.token);
        setTrackInfo("select_content", "next");
    }
}
