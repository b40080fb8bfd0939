/*
 * Collects a new email address and a six-digit emailed code. With them it either binds the email
 * or, when launched with an identify ticket, confirms an email change. SEND checks the address
 * format and asks the presenter to email a code. On success the reply's ticket and token are
 * stored and a 60-second resend countdown starts. Submit sends an EmailBindRequest or a
 * ConfirmChangeRequest depending on whether identifyTicket is set, and both carry the stored token
 * and ticket. A successful reply's tipsInfo becomes a toast or a dialog, and the dialog buttons
 * either return to AccountActivity or pass their URL to CapCtrl.
 */
package com.evdatro.android.module.profile.view.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.identify.IdentifyEventType;
import com.evdatro.android.hundun.dto.identify.IdentifyResultType;
import com.evdatro.android.hundun.dto.profile.BtnView;
import com.evdatro.android.hundun.dto.profile.ConfirmChangeRequest;
import com.evdatro.android.hundun.dto.profile.EmailBindRequest;
import com.evdatro.android.hundun.dto.profile.EmailBindResp;
import com.evdatro.android.hundun.dto.profile.SendByEmailResp;
import com.evdatro.android.hundun.dto.profile.TipsInfo;
import com.evdatro.android.hundun.dto.profile.TipsType;
import com.evdatro.android.module.profile.view.R;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.profile.domain.entity.SubmitChangeResp;
import com.evdatro.android.profile.presenter.ProfileUnBindEmailPresent;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.RegexUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;

public class ProfileUnBindEmailActivity extends BaseActivity implements ProfileUnBindEmailPresent.View {
    private ProfileUnBindEmailPresent present;
    private TextView smsSendTv;
    private TextView text_submit;
    private EditText edit_text_email;
    private EditText edit_text_verification_code;
    /**
     * token and ticket are set only by sendByEmailSuccess; identifyTicket comes from the intent
     * and stays null in bind mode.
     */
    private String token, ticket, identifyTicket;

    /**
     * Runs 60000 ms with a tick every 1000 ms. With 59000 ms left, for example, the label reads
     * "59s resend" under the fallback pattern. onFinish restores the SEND label and re-enables the
     * button.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            smsSendTv.setEnabled(false);
            // The pattern is formatted with a long, so it needs exactly one %d placeholder.
            String smsSendHintStr = StringResource.getStringByKey("otp_countDownPattern", "%ds resend");
            smsSendTv.setText(String.format(smsSendHintStr, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            smsSendTv.setText(StringResource.getStringByKey("otp_sendButtonTitle", "SEND"));
            smsSendTv.setEnabled(true);
        }
    };

    /**
     * Starting without an identify ticket leaves identifyTicket null, so submit takes the plain
     * bind path.
     */
    public static void start() {
        Intent intent = new Intent(ActivityUtils.getTopActivity(), ProfileUnBindEmailActivity.class);
        ActivityUtils.getTopActivity().startActivity(intent);
    }

    public static void start(String identifyTicket) {
        Intent intent = new Intent(ActivityUtils.getTopActivity(), ProfileUnBindEmailActivity.class);
        intent.putExtra("identifyTicket", identifyTicket);
        ActivityUtils.getTopActivity().startActivity(intent);
    }

    @Override
    protected int setResLayoutId() {
        return R.layout.payby_activity_profle_unbind_email;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        present = new ProfileUnBindEmailPresent(this);
        identifyTicket = getIntent().getStringExtra("identifyTicket");
        edit_text_email = findViewById(R.id.edit_text_email);
        edit_text_verification_code = findViewById(R.id.edit_text_verification_code);
        smsSendTv = findViewById(R.id.text_send);
        text_submit = findViewById(R.id.text_submit);

        // Both watchers re-run checkButtonEnable on every edit, so the submit button follows the
        // current text of both fields.
        edit_text_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkButtonEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edit_text_verification_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkButtonEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        smsSendTv.setOnClickListener((v) -> {
            if (CheckClickUtil.isFastClick()) return;
            // A code is requested only for an address that passes RegexUtils.isEmail; otherwise a
            // toast explains the format and nothing is sent.
            if (RegexUtils.isEmail(edit_text_email.getText().toString())) {
                present.sendByEmail(edit_text_email.getText().toString());
            } else {
                ToastUtils.showShort(StringResource.getStringByKey("pay_later_correct_email_format", "Please enter the correct email format."));
            }
        });
        text_submit.setOnClickListener((v) -> {
            if (CheckClickUtil.isFastClick()) return;
            // An empty code makes the tap do nothing, with no message shown.
            if (!TextUtils.isEmpty(edit_text_verification_code.getText().toString())) {
                // The prompt appears only when both token and ticket are empty, which means no
                // send has succeeded on this screen yet.
                if (TextUtils.isEmpty(token) && TextUtils.isEmpty(ticket)) {
                    ToastUtils.showLong(StringResource.getStringByKey("profile_send_opt_first", "Please apply to send otp mail first!"));
                } else {
                    // The presence of an identify ticket decides the request type: no ticket means
                    // binding a new email, and a ticket means confirming a change that identity
                    // verification has already approved.
                    if (TextUtils.isEmpty(identifyTicket)) {
                        EmailBindRequest request = new EmailBindRequest();
                        request.email = edit_text_email.getText().toString();
                        request.token = token;
                        request.ticket = ticket;
                        request.code = edit_text_verification_code.getText().toString();
                        present.emailBind(request);
                    } else {
                        ConfirmChangeRequest request = new ConfirmChangeRequest();
                        request.identifyTicket = identifyTicket;
                        request.email = edit_text_email.getText().toString();
                        request.token = token;
                        request.ticket = ticket;
                        request.code = edit_text_verification_code.getText().toString();
                        present.confirmChange(request);
                    }
                }
            }
        });

        GBaseTitle g_base_title = findViewById(R.id.g_base_title);
        g_base_title.setTitle(StringResource.getStringByKey("profile_bind_email", R.string.profile_bind_email));
        TextView text_tip = findViewById(R.id.text_tip);
        text_tip.setText(StringResource.getStringByKey("profile_enter_the_email_address",R.string.profile_enter_the_email_address));
        TextView text_email = findViewById(R.id.text_email);
        text_email.setText(StringResource.getStringByKey("profile_email", R.string.profile_email));
        edit_text_email.setHint(StringResource.getStringByKey("profile_enter_your_bound_email_hint",R.string.profile_enter_your_bound_email_hint));
        TextView text_verification_code = findViewById(R.id.text_verification_code);
        text_verification_code.setText(StringResource.getStringByKey("profile_verification_code",R.string.profile_verification_code));
        edit_text_verification_code.setHint(StringResource.getStringByKey("profile_enter_verification_code",R.string.profile_enter_verification_code));
        // Uses the same key as the countdown's onFinish, so the label is the same before the first
        // send and after a resend becomes available.
        smsSendTv.setText(StringResource.getStringByKey("otp_sendButtonTitle", "SEND"));
        text_submit.setText(StringResource.getStringByKey("profile_submit", R.string.profile_submit));
    }

    @Override
    protected void initData() {

    }

    private void checkButtonEnable() {
        text_submit.setEnabled(RegexUtils.isEmail(edit_text_email.getText().toString()) &&
                ((edit_text_verification_code.getText().length() == 6)) &&
                !TextUtils.isEmpty(token) && !TextUtils.isEmpty(ticket));
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(mContext, null, false);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void sendByEmailSuccess(SendByEmailResp sendByEmailResp, String token) {
        ToastUtils.showLong(StringResource.getStringByKey("pay_later_email_validation_content", "Your validation request has been sent to your email. Please check your email and finish validation."));
        // The ticket comes from the reply body and the token arrives as a separate argument from
        // the presenter; both are reused by every later bind or confirm request.
        ticket = sendByEmailResp.ticket;
        this.token = token;
        // The button is disabled at once so that no second send can happen before the first tick.
        smsSendTv.setEnabled(false);
        countDownTimer.start();
    }

    @Override
    public void sendByEmailError(HundunError error) {
        DialogUtils.showDialog(mContext, error.show());
    }

    @Override
    public void emailBindSuccess(EmailBindResp emailBindResp) {
        // A reply without tipsInfo shows nothing.
        if (emailBindResp.tipsInfo != null) {
            executeTipsInfo(emailBindResp.tipsInfo);
        }
    }

    @Override
    public void emailBindError(HundunError error) {
        DialogUtils.showDialog(mContext, error.show());
    }

    /**
     * A Toast type shows only tipText. A Dialog type builds up to two buttons from redirectView.
     * Any other type, and a dialog with no redirectView, shows nothing.
     */
    private void executeTipsInfo(TipsInfo tipsInfo) {
        if (tipsInfo.type == TipsType.Toast) {
            ToastUtils.showLong(tipsInfo.tipText);
        } else if (tipsInfo.type == TipsType.Dialog) {
            if (tipsInfo.redirectView == null) {
                return;
            }
            BtnView left = null;
            BtnView right = null;
            // Only the first two entries are used: index 0 becomes the left button and index 1 the
            // right; any further entries are ignored.
            for (int i = 0; i < tipsInfo.redirectView.size(); i++) {
                if (i == 0) {
                    left = tipsInfo.redirectView.get(0);
                } else if (i == 1) {
                    right = tipsInfo.redirectView.get(1);
                }
            }
            // A single button is moved to the right slot, leaving the left one empty. For example,
            // a one-item list [OK] gives a dialog with only a right "OK" button, and an empty list
            // leaves both slots null.
            if (right == null) {
                right = left;
                left = null;
            }
            // These effectively final copies let the listeners below capture the buttons chosen
            // after the swap.
            BtnView finalLeft = left;
            BtnView finalRight = right;
            DialogUtils.showDialog(mContext, DialogUtils.getBaseViewBuilder(
                    tipsInfo.tipTitle,
                    tipsInfo.tipText,
                    (left == null ? null : left.viewName),
                    (right == null ? null : right.viewName),
                    (v) -> executeBtnAction(finalLeft),
                    (v) -> executeBtnAction(finalRight)
            ).build());
        }
    }

    private void executeBtnAction(BtnView btnView) {
        // A button with no URL does nothing here.
        if (TextUtils.isEmpty(btnView.viewUrl)) return;
        //  profile account url
        if ("route://native/profile/account".equals(btnView.viewUrl)) {
            // The account route is handled natively through ActivityUtils.finishToActivity with
            // AccountActivity; any other URL goes to CapCtrl.processData.
            ActivityUtils.finishToActivity(AccountActivity.class, false);
        } else {
            CapCtrl.processData(btnView.viewUrl);
        }
    }

    @Override
    public void submitChangeSuccess(String resp) {
        // The same identity step as on the bind-email screen, but a pass sends confirmChange
        // directly. It uses the identifyTicket from this reply together with the current email,
        // code, token and ticket, not the ticket from the intent.
        SubmitChangeResp submitChangeResp = GsonUtils.fromJson(resp, SubmitChangeResp.class);
        HundunSDK.identifyApi.launch(IdentifyEventType.PAYMENT, submitChangeResp.identifyHint, (verification) -> {
            if (verification.result == IdentifyResultType.pass) {
                ConfirmChangeRequest request = new ConfirmChangeRequest();
                request.identifyTicket = submitChangeResp.identifyHint.identifyTicket;
                request.ticket = ticket;
                request.token = token;
                request.email = edit_text_email.getText().toString();
                request.code = edit_text_verification_code.getText().toString();
                present.confirmChange(request);
            } else if (verification.result == IdentifyResultType.reject) {
                ToastUtils.showLong(verification.message);
            }
        });
    }

    @Override
    public void submitChangeError(HundunError error) {
        DialogUtils.showDialog(mContext, error.show());
    }

    @Override
    public void confirmChangeSuccess(EmailBindResp emailBindResp) {
        if (emailBindResp.tipsInfo != null) {
            executeTipsInfo(emailBindResp.tipsInfo);
        }
    }

    @Override
    public void confirmChangeError(HundunError error) {
        DialogUtils.showDialog(mContext, error.show());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops later ticks from updating the button of a destroyed screen.
        countDownTimer.cancel();
    }
}
