/*
 * Collects an optional invite code during identity verification. Both buttons submit through the
 * presenter: next sends the typed code and skip sends null. The channel, eid or passport, follows
 * IdentityVerifyActivity.config.isToVerifyEid. On success the returned token and next step go back
 * to the hosting IdentityVerifyActivity through the method for that channel. Failures are shown as
 * a dialog only while the activity is alive.
 */
package com.evdatro.android.kyc.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.kyc.InviteCodeResp;
import com.evdatro.android.hundun.dto.kyc.KycInitResp;
import com.evdatro.android.kyc.presenter.PassportInvitePresent;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;

import java.util.Objects;

public class KycInviteFragment extends BaseFragment implements PassportInvitePresent.View, View.OnClickListener {
    private PassportInvitePresent passportInvitePresent;
    private LoadingDialog loadingDialog;
    private EditText kycPassportInviteEdit;
    private TextView tvPassportInviteNext, tvPassportInviteSkip, kycPassportInviteTitle, kycPassportInviteDesc;
    /**
     * Token from the "token" argument; it is null when no arguments were given and is sent with
     * every commit.
     */
    private String token;

    @Override
    protected int getLayoutResId() {
        return R.layout.kyc_invite_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        passportInvitePresent = new PassportInvitePresent(this);
        kycPassportInviteEdit = view.findViewById(R.id.kyc_passport_invite_edit);
        tvPassportInviteNext = view.findViewById(R.id.tv_passport_invite_next);
        tvPassportInviteNext.setOnClickListener(this);

        tvPassportInviteSkip = view.findViewById(R.id.tv_passport_invite_skip);
        tvPassportInviteSkip.setOnClickListener(this);

        kycPassportInviteTitle = view.findViewById(R.id.kyc_passport_invite_title);
        kycPassportInviteDesc = view.findViewById(R.id.kyc_passport_invite_desc);
        kycPassportInviteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The next button is enabled whenever the field holds any text, including only
                // spaces, and disabled when it becomes empty; this runs only after the text
                // changes.
                if (!TextUtils.isEmpty(s.toString())) {
                    tvPassportInviteNext.setEnabled(true);
                } else {
                    tvPassportInviteNext.setEnabled(false);
                }
            }
        });
        kycPassportInviteTitle.setText(StringResource.getStringByKey("kyc_invite_title", getString(R.string.kyc_invite_code_optional)));
        kycPassportInviteDesc.setText(StringResource.getStringByKey("kyc_invite_des", getString(R.string.kyc_invite_code_des)));
        kycPassportInviteEdit.setHint(StringResource.getStringByKey("kyc_invite_edit_hint", getString(R.string.kyc_enter_the_invite_code_hint)));
        tvPassportInviteNext.setText(StringResource.getStringByKey("kyc_invite_btn_next", getString(R.string.kyc_next_small)));
        tvPassportInviteSkip.setText(StringResource.getStringByKey("skip_first_upper", getString(R.string.kyc_skip_small)));
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            token = bundle.getString("token");
        }
    }

    @Override
    public void onClick(View v) {
        // Drops taps that arrive too soon after the previous one, so a double tap does not submit
        // twice.
        if (CheckClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_passport_invite_next) {
            // The code is sent exactly as typed, without trimming.
            String invitationCode = kycPassportInviteEdit.getText().toString();
            if (IdentityVerifyActivity.config.isToVerifyEid) {
                passportInvitePresent.commitInviteCode("eid", token, invitationCode);
            } else {
                passportInvitePresent.commitInviteCode("passport", token, invitationCode);
            }
        } else if (id == R.id.tv_passport_invite_skip) {
            // Skip submits through the same call with a null code rather than bypassing the
            // presenter.
            if (IdentityVerifyActivity.config.isToVerifyEid) {
                passportInvitePresent.commitInviteCode("eid", token, null);
            } else {
                passportInvitePresent.commitInviteCode("passport", token, null);
            }
        }
    }

    @Override
    public void showProcessingDialog() {
        // The dialog is created once, made non-cancelable so it cannot be dismissed mid-request,
        // and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.showDialog();
    }

    @Override
    public void dismissProcessingDialog() {
        // Dismissing is skipped if the dialog was never created or has no underlying dialog.
        if (loadingDialog != null && loadingDialog.getDialog() != null) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void onCommitInviteCodeSuccess(InviteCodeResp inviteCodeResp) {
        // For eID, the response is repacked into a KycInitResp because onKycNextStep takes that
        // type; requireNonNull throws if the fragment is already detached.
        if (IdentityVerifyActivity.config.isToVerifyEid) {
            KycInitResp kycInitResp = new KycInitResp();
            kycInitResp.token = inviteCodeResp.token;
            kycInitResp.nextStep = inviteCodeResp.nextStep;
            ((IdentityVerifyActivity) Objects.requireNonNull(getActivity())).onKycNextStep(kycInitResp);
        } else {
            ((IdentityVerifyActivity) Objects.requireNonNull(getActivity())).onPassportNextStep(inviteCodeResp.token, inviteCodeResp.nextStep, null);
        }
    }

    @Override
    public void onCommitInviteCodeFail(ModelError modelError) {
        // The trace code is appended in brackets when present. Example: message "Invalid code"
        // with trace "T1" gives "Invalid code[T1]", and an empty trace gives the message alone.
        String errTraceCode = modelError.traceCode.getOrElse(() -> "");
        String errorStr;
        if (!TextUtils.isEmpty(errTraceCode)) {
            errorStr = modelError.message + "[" + errTraceCode + "]";
        } else {
            errorStr = modelError.message;
        }
        FragmentActivity activity = getActivity();
        // Showing a dialog on a finishing or destroyed activity is avoided by checking its state
        // first.
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            DialogUtils.showDialog(activity, errorStr);
        }
    }

    @Override
    public void onCommitInviteCodeFail(HundunError error) {
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            DialogUtils.showDialog(activity, error.show());
        }
    }
}
