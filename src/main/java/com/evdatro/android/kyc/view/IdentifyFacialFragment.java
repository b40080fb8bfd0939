/*
 * Runs the facial-recognition start screen: it shows instructions, a privacy-policy link and a
 * retention view, and on Start checks four runtime permissions before launching
 * SampleLivenessActivity for a result. Arguments provide the token and KycInitResp, plus an
 * optional LiveDetectConfigResp that is passed on to the liveness screen. Permission outcomes
 * arrive through EasyPermissions callbacks: all four granted launches, a permanent denial opens
 * the app settings dialog, and any other denial shows a hint dialog. A non-empty referralMid hides
 * the retention view and picks the alternate security hint in updateUIElements.
 */
package com.evdatro.android.kyc.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.hundun.dto.kyc.KycInitResp;
import com.evdatro.android.hundun.dto.kyc.LiveDetectConfigResp;
import com.evdatro.android.kyc.view.countly.KycBuryingPoint;
import com.evdatro.android.kyc.view.liveness.SampleLivenessActivity;
import com.evdatro.android.kyc.view.widget.RetentionView;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.ralrara.android.common.base.BaseFragment;
import com.ralrara.android.common.base.BasePresenter;
import com.ralrara.android.common.easypermissions.AppSettingsDialog;
import com.ralrara.android.common.easypermissions.EasyPermissions;
import com.ralrara.android.sdk.ReportManager;
import com.ralrara.android.sdk.model.report.ReportModel;

import java.util.List;

public class IdentifyFacialFragment extends BaseFragment implements View.OnClickListener, EasyPermissions.PermissionCallbacks, PageDyn {
    private final PageDynDelegate dynDelegate = new PageDynDelegate(this);
    /**
     * Read from arguments and passed unchanged to the liveness activity; it is null when absent.
     */
    private String token;
    private TextView mKycFacaialInstructions;
    /**
     * Its referralMid decides both whether the retention view is hidden and which security hint is
     * shown.
     */
    private KycInitResp kycInitBean;
    private TextView mFacaialSufficientLight;
    private TextView mFaceFrontCamera;
    private Button dynFacialStart;
    private TextView dynFacialInstruction;
    private TextView facialTextTips;
    private RetentionView retentionView;

    @Override
    protected int getLayoutResId() {
        return R.layout.kyc_identify_facial_fragment;
    }

    @Override
    protected com.ralrara.android.common.base.BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView(View contentView, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            token = arguments.getString("token");
            kycInitBean = arguments.getParcelable("intent_identify_verify_bean");
        }
        dynFacialStart = mContext.findViewById(R.id.kyc_identify_facial_start);
        dynFacialStart.setOnClickListener(this);
        dynFacialInstruction = mContext.findViewById(R.id.kyc_dyn_facial_instruction);
        // The show event is reported before the remaining views are bound.
        setTrackInfo();

        mFacaialSufficientLight = mContext.findViewById(R.id.facaial_sufficient_light);
        mFaceFrontCamera = mContext.findViewById(R.id.face_front_camera);
        mKycFacaialInstructions = mContext.findViewById(R.id.kyc_facaial_instructions);
        facialTextTips = mContext.findViewById(R.id.facial_tips_text);

        Context context = getContext();
        if (context != null) {
            dynDelegate.onCreate(context);
        }
        // setTipsText appends to the text view instead of replacing it, so it relies on running
        // once per created view.
        setTipsText();

        retentionView = contentView.findViewById(R.id.retention_view);
        if (mContext instanceof IdentityVerifyActivity) {
            // The retention view gets the flow source only when the host is
            // IdentityVerifyActivity.
            retentionView.setFrom(((IdentityVerifyActivity) mContext).getSource());
        }
        if (kycInitBean != null && !TextUtils.isEmpty(kycInitBean.referralMid)) {
            retentionView.setVisibility(View.GONE);
        }
        // A tap on the retention view only records a description event on it; nothing else is
        // started from here.
        retentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retentionView.setDescEventEn("click_Page_Facial_Recignition_Start_Complete_Your Profile-Have verification issue-TO ADD");
            }
        });
    }

    private void setTrackInfo() {
        ReportModel reportModel = new ReportModel();
        reportModel.setEvent_name("show_content");
        reportModel.setPage_position("id_verification_facial");
        reportModel.setPage_value("facial_recognition_start");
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

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (CheckClickUtil.isFastClick()) return;
        int vID = v.getId();
        if (vID == R.id.kyc_identify_facial_start) {
            KycBuryingPoint.commonClickEvent("scan_eid", "start");
            //permission
            checkPermissions();
        }
    }

    private void checkPermissions() {
        // All four permissions must already be held to launch directly; otherwise all four are
        // requested together with a dynamic rationale.
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            identifyFacialStart();
        } else {
            String dynPermissionTips = dynDelegate.getStringByKey("/sdk/kyc/ica/facial_permission_request", getString(R.string.kyc_facial_permission_hint));
            // Request code 105 must match the check in onPermissionsGranted, or a grant will never
            // launch the liveness screen.
            EasyPermissions.requestPermissions(this, dynPermissionTips, 105,
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding to EasyPermissions is what routes results into onPermissionsGranted and
        // onPermissionsDenied below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Launch needs all four granted in one result; with a partial grant the size is below 4,
        // so nothing starts and the rest go to onPermissionsDenied.
        if (requestCode == 105 && perms.size() == 4) {
            identifyFacialStart();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // If any denied permission can no longer be requested, the app settings dialog is shown
        // with request code 1010.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRequestCode(1010)
                    .build()
                    .show();
        } else {
            // Otherwise a hint dialog appears whose button handler does nothing, leaving the user
            // to tap Start again.
            DialogUtils.showDialog(mContext, dynDelegate.getStringByKey("/sdk/kyc/facialStart/permission_denied_hint", getString(R.string.kyc_permission_denied_hint)), v -> {
            });
        }
    }

    private void identifyFacialStart() {
        // start face-detecting ActivityForResult
        Intent intent = new Intent(mContext, SampleLivenessActivity.class);
        // The source extra is added only when hosted by IdentityVerifyActivity.
        if (mContext instanceof IdentityVerifyActivity) {
            intent.putExtra("source", ((IdentityVerifyActivity) mContext).getSource());
        }
        intent.putExtra("token", token);
        // The live-detection config is forwarded only when the argument is present.
        if (getArguments() != null && getArguments().getSerializable("intent_identify_verify_live_bean") != null) {
            LiveDetectConfigResp liveDetectConfigResp = (LiveDetectConfigResp) getArguments().getSerializable("intent_identify_verify_live_bean");
            intent.putExtra("intent_identify_verify_live_bean", liveDetectConfigResp);
        }
        // Started through the activity, so result code 1011 is delivered to the activity's
        // onActivityResult, not this fragment's.
        mContext.startActivityForResult(intent, 1011);
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public PageID pageId() {
        return PageID.with("/sdk/kyc/facialStart");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Only a successful result updates text; the context check avoids getString on a detached
        // fragment.
        result.rightValue().foreach(suie -> {
            if (getContext() == null) return;

            mFacaialSufficientLight.setText(dynDelegate.getStringByKey("make_sure_sufficient_light", getString(R.string.make_sure_sufficient_light)));
            mFaceFrontCamera.setText(dynDelegate.getStringByKey("face_front_camera", getString(R.string.face_front_camera)));
            mKycFacaialInstructions.setText(dynDelegate.getStringByKey("follow_the_instructions", getString(R.string.follow_the_instructions)));
            // With a referral, the second security hint replaces the standard one.
            if (kycInitBean != null && !TextUtils.isEmpty(kycInitBean.referralMid)) {
                dynFacialInstruction.setText(dynDelegate.getStringByKey("kyc_facial_security_hint2", getString(R.string.kyc_facial_security_hint2)));
            } else {
                dynFacialInstruction.setText(dynDelegate.getStringByKey("kyc_facial_security_hint", getString(R.string.kyc_facial_security_hint)));
            }
            dynFacialStart.setText(dynDelegate.getStringByKey("/sdk/kyc/facial/btn_start", getString(R.string.kyc_btn_start)));
        });
    }

    private void setTipsText() {
        // Text comes from StringResource, with the bundled string as fallback.
        String textStart = StringResource.getStringByKey("facial_tips_text", getString(R.string.facial_tips_text));
        // Wrapped as "* %s ", so text "Read" becomes "* Read " and the link text follows right
        // after the trailing space.
        String formatStr = String.format("* %s ", textStart);
        SpannableString ss1 = new SpannableString(formatStr);

        String mPolicy = StringResource.getStringByKey("login_payby_privacy_policy", "PayBy Privacy Policy");
        SpannableString ss2 = new SpannableString(mPolicy);

        // The span covers the whole policy text; a tap hands a fixed policy address to
        // CapCtrl.processDataWithTrust.
        ss2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String startUrl = "https://privacy.example/BasePrivacyPolicy_LATEST.html";
                CapCtrl.processDataWithTrust(startUrl);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link color comes from a theme attribute, so it follows the active theme.
                ds.setColor(ThemeUtils.getColor(getContext(), R.attr.pb_text_secondary));
            }
        }, 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        facialTextTips.append(ss1);
        facialTextTips.append(ss2);
        // Without LinkMovementMethod, taps on the ClickableSpan would not be handled.
        facialTextTips.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
