/*
 * Runs the SMS one-time-code step of member verification. On view creation it finds the views,
 * builds a VerifyOTPPresenter over a new ApplicationService, and asks the presenter once for the
 * user's mobile number. A non-empty number is shown and at once triggers an SMS send of type
 * IDENTITY_VERIFY. A successful send stores the returned ticket and starts a 60-second countdown
 * on the send button. Pressing next checks the code and the ticket, then passes both to the
 * presenter. A verified code, or a model error once its dialog callback runs, is published as a
 * MemberVerifyEvent on EVBus, and page-dynamic text can replace labels and toast hints.
 */
package com.evdatro.android.guard.view.member;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdatro.android.evbus.EVBus;
import com.evdatro.android.guard.domain.service.ApplicationService;
import com.evdatro.android.guard.domain.value.SMSCode;
import com.evdatro.android.guard.domain.value.Ticket;
import com.evdatro.android.guard.presenter.VerifyOTPPresenter;
import com.evdatro.android.guard.view.R;
import com.evdatro.android.guard.view.util.CountDownTimerUtils;
import com.evdatro.android.guard.view.util.Utility;
import com.evdatro.android.guard.view.value.MemberVerifyAction;
import com.evdatro.android.guard.view.value.MemberVerifyEvent;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.guard.Mobile;
import com.evdatro.android.hundun.dto.guard.OTPTicket;
import com.evdatro.android.hundun.dto.guard.SmsType;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;

public class OTPVerifyFragment extends Fragment implements PageDyn, VerifyOTPPresenter.View, View.OnClickListener {
    private TextView mobileTv;
    private EditText codeEt;
    private TextView smsSendTv;
    /**
     * Built fresh on each successful send and stopped in onDestroyView, which also sets it back to
     * null.
     */
    private CountDownTimerUtils mCountDownTimerUtils;
    private RelativeLayout closeRl;
    private LoadingDialog loadingDialog;
    private VerifyOTPPresenter presenter;

    //static ui
    private TextView txtPhoneTip;
    private TextView txt_verification_code;
    private TextView identify_phone_next;
    /**
     * The hint and label strings start null. updateUIElements can fill them from page keys;
     * otherwise each is loaded from string resources the first time it is needed, and any
     * non-empty value is kept after that.
     */
    private String verification_code_hint;
    private String incorrect_code_hint;
    private String incorrect_ticket_hint;
    private String sms_send_success_hint;
    private String send;
    /**
     * Page-dynamic text source for this fragment; it is started in initData and reads the keys
     * under the page id from pageId().
     */
    private PageDynDelegate pageDynDelegate = new PageDynDelegate(this);

    /**
     * Set from the send response and cleared after a successful verify. Next is refused while it
     * is empty, so a code can only be checked after a send has succeeded.
     */
    private String ticket;
    private static final String TAG="LIB_GUARD_VERIFY_OTP";
    /**
     * This lives on the fragment instance, not the view. If the view is rebuilt, the mobile query
     * and its automatic SMS send are not repeated, though a new presenter is still created.
     */
    private boolean hasSendReq=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pxr_sdk_identify_phone_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initData calls the presenter, so initPresenter must run before it,
        // and both need the views that initView finds.
        initView(view, savedInstanceState);
        initPresenter();
        initData();
    }

    private void initPresenter() {
        ApplicationService model = ApplicationService.builder().build();
        this.presenter = new VerifyOTPPresenter(model, this);
    }

    private void initView(View view, Bundle savedInstanceState) {
        codeEt = view.findViewById(R.id.pxr_sdk_identify_phone_code_et);
        mobileTv = view.findViewById(R.id.pxr_sdk_identify_mobile_tv);
        smsSendTv = view.findViewById(R.id.pxr_sdk_identify_phone_send);
        closeRl = view.findViewById(R.id.pxr_sdk_identify_close_rl);
        txt_verification_code=view.findViewById(R.id.txt_verification_code);
        txtPhoneTip=view.findViewById(R.id.txtPhoneTip);

        smsSendTv.setOnClickListener(this);
        closeRl.setOnClickListener(this);
        identify_phone_next = view.findViewById(R.id.pxr_sdk_identify_phone_next);
        view.findViewById(R.id.pxr_sdk_identify_phone_next).setOnClickListener(this);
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
                // The clear button is visible only while the field holds text; clearing it through
                // onClick hides the button again here.
                if (s.length() > 0) {
                    closeRl.setVisibility(View.VISIBLE);
                } else {
                    closeRl.setVisibility(View.GONE);
                }
            }
        });
    }


    private void initData() {
        if (getContext()!=null){
            // The page-dynamic delegate is only started when the fragment is attached to a
            // context.
            pageDynDelegate.onCreate(getContext());
        }
        if(!hasSendReq) {
            presenter.queryUserMobile();
            hasSendReq=true;
        }
    }


    @Override
    public void onClick(View v) {
        // Taps that CheckClickUtil reports as too quick are dropped, so repeated taps do not send
        // repeated SMS or verify requests.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.pxr_sdk_identify_phone_send) {
            sendByPhone();

        } else if (i == R.id.pxr_sdk_identify_phone_next) {
            identifyPhoneNext();

        } else if (i == R.id.pxr_sdk_identify_close_rl) {
            codeEt.setText("");
        }
    }

    private void sendByPhone() {
        SmsType smsType = new SmsType();
        // The same type string is used for the automatic send after the mobile query and for a
        // manual resend.
        smsType.type = "IDENTITY_VERIFY";
        presenter.sendsSms(smsType);
    }

    private void identifyPhoneNext() {
        Editable codeEtText = codeEt.getText();
        // The checks run in order and the first failure shows its toast. An empty field gets the
        // code hint; for example, "12345" has 5 characters and gets the incorrect-code hint; six
        // characters with no ticket get the ticket hint. Only the length is checked, not whether
        // the characters are digits.
        if (TextUtils.isEmpty(codeEtText)) {
            if (TextUtils.isEmpty(verification_code_hint)) {
                verification_code_hint = getString(R.string.pxr_sdk_verification_code_hint);
            }
            showToast(getContext(), verification_code_hint);
            return;
        }
        if (codeEtText.length() != 6) {
            if (TextUtils.isEmpty(incorrect_code_hint)) {
                incorrect_code_hint = getString(R.string.pxr_sdk_incorrect_code_hint);
            }
            showToast(getContext(), incorrect_code_hint);
            return;
        }
        if (TextUtils.isEmpty(ticket)) {
            if (TextUtils.isEmpty(incorrect_ticket_hint)) {
                incorrect_ticket_hint = getString(R.string.pxr_sdk_incorrect_ticket_hint);
            }
            showToast(getContext(), incorrect_ticket_hint);
            return;
        }
        // The soft keyboard is hidden only while an activity is attached; the verify request is
        // sent either way.
        if (getActivity() != null) {
            hideSoftInput(getActivity());
        }
        presenter.smsVerify(SMSCode.with(codeEtText.toString()), Ticket.with(ticket));
    }

    private void hideSoftInput(Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Only the currently focused view's window token is used; with no focused view the
            // keyboard is left as it is.
            View view = context.getCurrentFocus();
            if (view != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void showToast(Context context, CharSequence content) {
        // Null or empty text shows no toast. This happens when a hint is still unset and the
        // resource lookup returned nothing.
        if (content == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
        toast.setText(content);
        toast.show();
    }


    @Override
    public void showModelError(HundunError error) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            DialogUtils.showDialog(activity, error.show(), v -> {
                // The failure event, with the error message, is published only from the dialog
                // callback. Without an activity, neither the dialog nor the event appears.
                EVBus.getInstance().publish(MemberVerifyEvent.with(MemberVerifyAction.VERIFY_OTP, false, error.getMessage()));
            });
        }
    }

    @Override
    public void onQueryUserMobileSuccess(Mobile mobileDTO) {
        // An empty number stops here, so no SMS is sent automatically and the number view keeps
        // its layout text.
        if (TextUtils.isEmpty(mobileDTO.mobile)) {
            Log.d(TAG, "onQueryUserMobileSuccess:user mobile is empty!");
            return;
        }
        // Dashes are shown as spaces; for example "123-456-789" is shown as "123 456 789".
        String elderly_guard = mobileDTO.mobile.replace("-", " ");
        mobileTv.setText(elderly_guard);
        sendByPhone();
    }

    @Override
    public void onSendSMSSuccess(OTPTicket otpTicketDTO) {
        // A null response leaves the ticket unchanged, the send button enabled and no countdown
        // running.
        if (otpTicketDTO == null) {
            Log.d(TAG, "onSmsSendSuccess: bean is null!");
            return;
        }
        if (TextUtils.isEmpty(sms_send_success_hint)) {
            sms_send_success_hint = getString(R.string.pxr_sdk_sms_send_success_hint);
        }
        Utility.showToast(getContext(), sms_send_success_hint);
        ticket = otpTicketDTO.ticket;
        // The send button is disabled before the countdown starts. The timer gets the button, the
        // send label and the resend text from key /sdk/security/otp/resend, and runs 60000 ms in
        // 1000 ms steps, which is 60 ticks.
        smsSendTv.setEnabled(false);
        if (TextUtils.isEmpty(send)){
            send=getString(R.string.pxr_sdk_send);
        }
        mCountDownTimerUtils = new CountDownTimerUtils(smsSendTv, send, pageDynDelegate.getStringByKey("/sdk/security/otp/resend") , 60000L, 1000L);
        mCountDownTimerUtils.start();
    }

    @Override
    public void onSMSVerifySuccess(OTPTicket otpTicketDTO) {
        // The code and ticket are both cleared, so another verify needs a new send and a newly
        // typed code.
        codeEt.setText("");
        ticket = null;
        EVBus.getInstance().publish(MemberVerifyEvent.with(MemberVerifyAction.VERIFY_OTP, true, "verify OTP pass!"));
    }

    @Override
    public void onSendSMSFail(HundunError error) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // A failed send only shows the error dialog. No event is published, and the send
            // button and any ticket stay as they were.
            DialogUtils.showDialog(activity, error.show(), v -> {

            });
        }
    }

    @Override
    public void onSMSVerifyFail(HundunError error) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            DialogUtils.showDialog(activity, error.show(), v -> {

            });
        }
    }

    @Override
    public void startLoading() {
        // The loading dialog is created once, on first use, and reused for later requests.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.showDialog();
    }

    @Override
    public void finishLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses any loading dialog and stops the countdown before the view goes away.
        finishLoading();
        if (mCountDownTimerUtils!=null) {
            mCountDownTimerUtils.onDestroy();
        }
        mCountDownTimerUtils=null;
        super.onDestroyView();
    }


    //------------ui-------------

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public PageID pageId() {
        // The keys read in updateUIElements all sit under this page path.
        return PageID.with("/sdk/security/otp");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Results that arrive after the fragment has lost its context are ignored.
        if (getContext()==null){
            return;
        }
        // Only a successful result is used, and a key that is absent leaves the current text or
        // hint unchanged.
        result.rightValue().foreach(staticUIElement -> {
            staticUIElement.elementOfKey("/sdk/security/otp/your_phone_number").foreach(uiText->{
                txtPhoneTip.setText(uiText);
            });
            staticUIElement.elementOfKey("/sdk/security/otp/verification_code").foreach(uiText->{
                txt_verification_code.setText(uiText);
            });
            staticUIElement.elementOfKey("/sdk/security/otp/send").foreach(uiText->{
                smsSendTv.setText(uiText);
            });
            staticUIElement.elementOfKey("/sdk/security/otp/enter_verification_code").foreach(uiText->{
                codeEt.setHint(uiText);
            });
            staticUIElement.elementOfKey("/sdk/security/otp/next").foreach(uiText->{
                identify_phone_next.setText(uiText);
            });
            staticUIElement.elementOfKey("/sdk/security/otp/verification_code_hint").foreach(uiText->{
                verification_code_hint=uiText;
            });
            staticUIElement.elementOfKey("/sdk/security/otp/incorrect_code_hint").foreach(uiText->{
                incorrect_code_hint=uiText;
            });
            staticUIElement.elementOfKey("/sdk/security/otp/incorrect_ticket_hint").foreach(uiText->{
                incorrect_ticket_hint=uiText;
            });
            staticUIElement.elementOfKey("/sdk/security/otp/sms_send_success_hint").foreach(uiText->{
                sms_send_success_hint=uiText;
            });
            // The "/sdk/security/otp/send" key is read twice. Here it becomes the send label that
            // the countdown is given, in addition to the button text set above.
            staticUIElement.elementOfKey("/sdk/security/otp/send").foreach(uiText->{
                send=uiText;
            });
        });
    }
}
