/*
 * Lets the user pick one of three verification methods (EID scan, UAE PASS, passport upload) and
 * optionally enter an invitation code before moving on. The selected index drives the highlighted
 * row, the scene string sent with the code, and the flow that processClick starts. initView wires
 * the views and reads arguments. initData asks the presenter for the saved code and for whether
 * the code field should show, then paints the default selection. On Next, a code that is shown,
 * non-empty and different from the saved one is validated first. A valid result, or a failed
 * request, continues to processClick. An invalid result with a message keeps the user here.
 */
package com.evdatro.android.kyc.view;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.ServerEnv;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.kyc.QueryInvitationCodeResp;
import com.evdatro.android.hundun.dto.kyc.V3InvitationCodeResp;
import com.evdatro.android.kyc.presenter.NonVerifyPresent;
import com.evdatro.android.kyc.view.countly.KycBuryingPoint;
import com.evdatro.android.module.advertise.ADTracker;
import com.evdatro.android.module.oauth.api.OauthApi;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.StringUtils;

import java.util.HashMap;

public class NonVerifyFragment extends BaseFragment implements NonVerifyPresent.View {

    private NonVerifyPresent present;
    /**
     * The index is 0 for EID, 1 for UAE PASS and 2 for passport, and the same values are used in
     * setSelected, the scene mapping and processClick.
     */
    private int selected = 0;//默认数选择EID
    private ViewGroup layout_eid;
    private ImageView image_state_eid;
    private ViewGroup layout_uae_pass;
    private ImageView image_state_uae_pass;
    private ViewGroup layout_passport;
    private ImageView image_state_upload_passport;

    private EditText edit_text_invitation_code;
    private PaybyIconfontTextView icon_font_arrow_close;
    private TextView text_state;
    /**
     * This stays false until the presenter reports. While it is false, Next skips code validation
     * entirely.
     */
    private boolean mShowInvitationCode;

    private String source;
    /**
     * This value is passed only to the EID flow, and the passport flow receives source alone.
     */
    private boolean retainFlag;
    private TextView text_next;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_non_verify;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        present = new NonVerifyPresent(this);
        //EID
        layout_eid = view.findViewById(R.id.layout_eid);
        layout_eid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KycBuryingPoint.commonClickEvent("profile", "scan_eid");
                setSelected(0);
            }
        });
        image_state_eid = view.findViewById(R.id.image_state_eid);

        // UAE PASS
        layout_uae_pass = view.findViewById(R.id.layout_uae_pass);
        Env.findCurrentServerEnv().rightValue().foreach(env -> {
            // The UAE PASS row is shown in every server environment except PRODUCT, where it is
            // hidden and cannot be tapped.
            if (env != ServerEnv.PRODUCT) {
                layout_uae_pass.setVisibility(View.VISIBLE);
            } else {
                layout_uae_pass.setVisibility(View.GONE);
            }
        });
        layout_uae_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KycBuryingPoint.commonClickEvent("profile", "uaepass");
                setSelected(1);
            }
        });
        image_state_uae_pass = view.findViewById(R.id.image_state_uae_pass);
        // Upload passport
        layout_passport = view.findViewById(R.id.layout_passport);
        layout_passport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KycBuryingPoint.commonClickEvent("profile", "upload_pp");
                setSelected(2);
            }
        });
        image_state_upload_passport = view.findViewById(R.id.image_state_upload_passport);
        // Invitation Code
        edit_text_invitation_code = view.findViewById(R.id.edit_text_invitation_code);
        edit_text_invitation_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    KycBuryingPoint.commonClickEvent("profile", "Edit_code");
                }
            }
        });
        edit_text_invitation_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears the previous validation message. The clear icon shows only while
                // the field has text. This listener uses icon_font_arrow_close and text_state,
                // which are assigned further down, before any text change happens.
                text_state.setVisibility(View.GONE);
                icon_font_arrow_close.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        icon_font_arrow_close = view.findViewById(R.id.icon_font_arrow_close);
        icon_font_arrow_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher above, which hides the clear icon again.
                edit_text_invitation_code.setText("");
            }
        });

        text_state = view.findViewById(R.id.text_state);

        text_state.setVisibility(View.GONE);

        if (getArguments() != null) {
            // With category EID, the passport row is hidden, so only the EID and UAE PASS options
            // can be chosen.
            if (TextUtils.equals(getArguments().getString("category"), "EID")) {
                layout_passport.setVisibility(View.GONE);
            }
            if (getArguments() != null) {
                source = getArguments().getString("source");
                retainFlag = getArguments().getBoolean("retainFlag", false);
            }
        }
        //next
        text_next = view.findViewById(R.id.text_next);
        text_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KycBuryingPoint.commonClickEvent("profile", "next");
                if (TextUtils.equals(source, "LOGIN")) {
                    ADTracker.onEvent("login_KYC_click_next", new HashMap());
                }
                String code = edit_text_invitation_code.getText().toString();

                // An unchanged saved code is not sent again. For example, with a saved code of
                // ABC, leaving ABC goes straight to processClick, while typing XYZ sends XYZ with
                // the current scene for validation.
                if (mShowInvitationCode && !TextUtils.isEmpty(code) && !TextUtils.equals(mInvitationCode, code)) {
                    String scene = "eid";
                    // Any index other than 0 or 1 maps to the passport scene.
                    if (selected == 0) {
                        scene = "eid";
                    } else if (selected == 1) {
                        scene = "uaepass";
                    } else {
                        scene = "passport";
                    }
                    present.kycV3InvitationCode(code, scene);
                } else {
                    processClick();
                }
            }
        });


        // layout_invitation is read by showInvitationCode when the presenter's show flag arrives
        // after initData.
        layout_invitation = view.findViewById(R.id.layout_invitation);
        TextView tv_profile_to_finish = view.findViewById(R.id.tv_profile_to_finish);
        // Each label below is looked up by a string key, with a bundled string resource passed
        // alongside as its fallback.
        tv_profile_to_finish.setText(StringResource.getStringByKey("kyc_complete_your_profile", R.string.kyc_complete_your_profile));
        TextView tv_unlock_service = view.findViewById(R.id.tv_unlock_service);
        tv_unlock_service.setText(StringResource.getStringByKey("kyc_unlock_more_payby_services", R.string.kyc_unlock_more_payby_services));
        TextView text_tip = view.findViewById(R.id.text_tip);
        text_tip.setText(StringResource.getStringByKey("kyc_please_choose_a_verification_method_from_below", R.string.kyc_please_choose_a_verification_method_from_below));
        TextView text_scan_emirates_id = view.findViewById(R.id.text_scan_emirates_id);
        text_scan_emirates_id.setText(StringResource.getStringByKey("kyc_scan_emirates_id", R.string.kyc_scan_emirates_id));
        TextView text_scan_emirates_id_description = view.findViewById(R.id.text_scan_emirates_id_description);
        text_scan_emirates_id_description.setText(StringResource.getStringByKey("kyc_need_emirates_id_and_facial_recognition", R.string.kyc_need_emirates_id_and_facial_recognition));
        TextView text_uae_pass = view.findViewById(R.id.text_uae_pass);
        text_uae_pass.setText(StringResource.getStringByKey("kyc_use_uaepass", R.string.kyc_use_uaepass));
        TextView text_uae_pass_description = view.findViewById(R.id.text_uae_pass_description);
        text_uae_pass_description.setText(StringResource.getStringByKey("kyc_need_sop3_uaepass_account", R.string.kyc_need_sop3_uaepass_account));
        TextView text_upload_passport = view.findViewById(R.id.text_upload_passport);
        text_upload_passport.setText(StringResource.getStringByKey("kyc_upload_passport", R.string.kyc_upload_passport));
        TextView text_coming_soon = view.findViewById(R.id.text_coming_soon);
        text_coming_soon.setText(StringResource.getStringByKey("kyc_coming_soon", R.string.kyc_coming_soon));
        TextView text_invitation_tips = view.findViewById(R.id.text_invitation_tips);
        text_invitation_tips.setText(StringResource.getStringByKey("kyc_invite_code_header_title", R.string.earn_more_aed_15_rewards_optional));
        edit_text_invitation_code.setHint(StringResource.getStringByKey("kyc_invite_code_placeholder", R.string.enter_the_referral_code));
        TextView tv_protect_tips = view.findViewById(R.id.tv_protect_tips);
        tv_protect_tips.setText(StringResource.getStringByKey("kyc_center_info_tips", R.string.kyc_center_info_hint));
        text_next.setText(StringResource.getStringByKey("PXRP_Common_NEXT", R.string.kyc_next_small));
    }

    @Override
    protected void initData() {
        // Both presenter requests start before the selection is painted. Their answers arrive
        // later through the callbacks.
        present.kycQueryInvitationCode();
        present.kycShowInvitationCode();
        // This paints the initial highlight for the default index 0, which no click has applied
        // yet.
        setSelected(selected);
    }

    /**
     * Exactly one row is marked selected and gets the chosen icon in the primary tint. The other
     * two get the unchosen icon in the secondary tint. An index outside 0 to 2 unselects all rows
     * and swaps the icons, but leaves their tints unchanged.
     */
    private void setSelected(int select) {
        selected = select;
        layout_eid.setSelected(selected == 0);
        image_state_eid.setImageResource(selected == 0 ? R.drawable.kyc_icon_choosed : R.drawable.kyc_icon_unchoosed);
        layout_uae_pass.setSelected(selected == 1);
        image_state_uae_pass.setImageResource(selected == 1 ? R.drawable.kyc_icon_choosed : R.drawable.kyc_icon_unchoosed);
        layout_passport.setSelected(selected == 2);
        image_state_upload_passport.setImageResource(selected == 2 ? R.drawable.kyc_icon_choosed : R.drawable.kyc_icon_unchoosed);

        switch (selected) {
            case 0:
                image_state_eid.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_primary_default)));
                image_state_uae_pass.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_fill_icon_secondary)));
                image_state_upload_passport.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_fill_icon_secondary)));
                break;
            case 1:
                image_state_eid.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_fill_icon_secondary)));
                image_state_uae_pass.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_primary_default)));
                image_state_upload_passport.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_fill_icon_secondary)));
                break;
            case 2:
                image_state_eid.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_fill_icon_secondary)));
                image_state_uae_pass.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_fill_icon_secondary)));
                image_state_upload_passport.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColor(getContext(), R.attr.pb_primary_default)));
                break;
        }
    }

    private void processClick() {
        // An index outside 0 to 2 starts nothing.
        switch (selected) {
            case 0:
                IdentityVerifyActivity.startEidKyc(mContext, source, retainFlag);
                break;
            case 1:
                ApiUtils.getApi(OauthApi.class).uaepassDataSharing(mContext);
                break;
            case 2:
                IdentityVerifyActivity.startPassportKyc(mContext, source);
                break;
        }
    }

    private String mInvitationCode;

    private ViewGroup layout_invitation;

    @Override
    public void kycQueryInvitationCodeSuccess(QueryInvitationCodeResp data) {
        // The server's code is kept so Next can tell whether the user changed it. Setting the
        // field's text also fires the watcher, which shows the clear icon for a non-empty code.
        mInvitationCode = data.invitationCode;
        edit_text_invitation_code.setText(StringUtils.getNonNullString(data.invitationCode));
    }

    @Override
    public void kycQueryInvitationCodeFailed(HundunError error) {
        DialogUtils.showDialog(mContext, error.show());
    }

    @Override
    public void kycV3InvitationCodeSuccess(V3InvitationCodeResp data) {
        // A false result keeps the user on this screen. The message is shown only when the server
        // sent one, otherwise the message area stays hidden.
        if (data.result) {
            processClick();
        } else {
            if (!TextUtils.isEmpty(data.message)) {
                text_state.setText(data.message);
                text_state.setVisibility(View.VISIBLE);
            } else {
                text_state.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void kycV3InvitationCodeFailed(HundunError error) {
        // A failed validation request does not block the user and continues to the chosen
        // verification flow.
        processClick();
    }

    @Override
    public void kycShowInvitationCodeSuccess(boolean showInvitationCode) {
        mShowInvitationCode = showInvitationCode;
        showInvitationCode();
    }

    private void showInvitationCode() {
        // The invitation block's visibility follows the presenter's flag, and the same flag gates
        // validation on Next.
        layout_invitation.setVisibility(mShowInvitationCode ? View.VISIBLE : View.GONE);
    }


}
