/*
 * Runs the Emirates ID capture step of an identity flow. The user either scans the card with the
 * camera or picks front and back images from the gallery, and BLinkManager turns them into
 * recognised fields and bitmaps. Depending on kycInitBean.ocrFlowTag, the result is either handed
 * straight to the host IdentityVerifyActivity, or both images are uploaded through
 * EmiratesIdVerifyPresent and, once both file ids are known, sent by one of four presenter calls.
 * The presenter answers through the View callbacks further down, which show server-driven dialogs,
 * delete temp files, or tell the activity to advance, go back or finish. Camera and gallery
 * screens are started on mContext, so their results reach the host activity;
 * onTakePictureCompleted and onGalleryImageSelected are the public entry points for them.
 * emiratesFlag records which card side a gallery pick fills, and the chosen URIs survive
 * recreation through onSaveInstanceState.
 */
package com.evdatro.android.kyc.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.HostApp;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.kyc.AuthRemoteOcrReq;
import com.evdatro.android.hundun.dto.kyc.FileUploadResp;
import com.evdatro.android.hundun.dto.kyc.KycCommonResult;
import com.evdatro.android.hundun.dto.kyc.KycInitResp;
import com.evdatro.android.hundun.dto.kyc.RemoteOcrResp;
import com.evdatro.android.hundun.dto.kyc.SaveEIdReq;
import com.evdatro.android.kyc.domain.entity.resp.RecognizeEidResp;
import com.evdatro.android.kyc.domain.entity.resp.TipsCommonData;
import com.evdatro.android.kyc.domain.value.OcrFlowType;
import com.evdatro.android.kyc.presenter.EmiratesIdVerifyPresent;
import com.evdatro.android.kyc.view.countly.KycBuryingPoint;
import com.evdatro.android.kyc.view.referrer.KycReferrerCodeActivity;
import com.evdatro.android.kyc.view.widget.RetentionView;
import com.evdatro.android.kyc.view.widget.dialog.KycRetentionDialog;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.blink.BLinkManager;
import com.evdatro.android.module.blink.domain.entity.EIDResult;
import com.evdatro.android.module.blink.domain.entity.PassportResult;
import com.evdatro.android.module.blink.domain.uitls.BitmapLoadUtils;
import com.evdatro.android.module.blink.domain.uitls.BlinkImageUtils;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.ralrara.android.common.base.BaseFragment;
import com.ralrara.android.common.base.BasePresenter;
import com.ralrara.android.common.easypermissions.EasyPermissions;
import com.ralrara.android.common.util.StringUtil;
import com.ralrara.android.sdk.ReportManager;
import com.ralrara.android.sdk.model.report.ReportModel;

import java.io.File;
import java.util.List;

/**
 * Fragment and presenter View for the Emirates ID step; it also receives permission results so
 * camera and gallery can be reopened after a grant.
 */
public class EmiratesIdVerifyFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks, EmiratesIdVerifyPresent.View {

    private static final String TAG = "LIB_KYC_" + EmiratesIdVerifyFragment.class.getSimpleName();
    public static final String IMG_FRONT_FILE_NAME = "emirates_id_front.jpeg";
    public static final String IMG_BACK_FILE_NAME = "emirates_id_back.jpeg";
    private EmiratesIdVerifyPresent emiratesIdVerifyPresent;
    private String token;
    private String frontImgPath, backImgPath;
    /**
     * Comes from the "intent_identify_verify_bean" argument. Its ocrFlowTag chooses between the
     * local hand-off and the upload path and picks the submit call. A non-empty referralMid hides
     * the retention view and switches to the referral submit calls.
     */
    private KycInitResp kycInitBean;
    /**
     * Rebuilt on each recognition result. It then collects the file id from each upload, and the
     * later submit and expire calls read their front and back ids from it.
     */
    private SaveEIdReq saveEIdReq;
    private ViewGroup layout_eid_camera;
    private ViewGroup layout_eid_gallery;
    private TextView text_eid_camera;
    private TextView text_eid_photo;
    public TextView kyc_dyn_back_hint;
    public TextView kyc_dyn_front_hint;

    private ViewGroup kyc_emirates_id_front_rl;
    private ImageView kyc_front_preview_iv;
    private ViewGroup kyc_emirates_id_back_rl;
    private ImageView kyc_back_preview_iv;

    /**
     * Side that the next gallery pick fills: 0 for front, 1 for back. The tap handlers set it
     * before the picker opens, and it is saved and restored with the instance state.
     */
    private int emiratesFlag = 0;
    /**
     * Set only once a bitmap has decoded from the URI, so the Next button stays inert until both
     * sides have a working image.
     */
    private Uri mFrontUri, mBackUri;
    /**
     * Decoded previews of the picked images. processBlinkGalleryErrorResult uploads them when
     * gallery recognition fails.
     */
    private Bitmap mBackBitmap, mFrontBitmap;
    protected RetentionView retentionView;

    @Override
    protected int getLayoutResId() {
        return R.layout.kyc_emirates_id_verify_fragment;
    }

    /**
     * Creates the presenter that every upload and submit call goes through, with this fragment as
     * its View, and keeps it in emiratesIdVerifyPresent.
     */
    @Override
    protected BasePresenter initPresenter() {
        emiratesIdVerifyPresent = new EmiratesIdVerifyPresent(this);
        return null;
    }

    public TextView text_tip_passport_first;
    public TextView text_tip_passport_second;
    public TextView text_tip_first;
    public TextView text_tip_second;
    protected TextView text_eid_camera_hint;
    protected ViewGroup layout_emirate_tips;
    protected TextView text_emirate_referrer_tips;
    public TextView text_eid_gallery_hint;

    /**
     * Reads the arguments, binds views and click handlers, and fills the texts from StringResource
     * keys with resource fallbacks. When the fragment is recreated it restores the camera or
     * gallery mode and decodes the previously picked images again.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            token = bundle.getString("token");
            kycInitBean = bundle.getParcelable("intent_identify_verify_bean");
        }
        layout_eid_camera = view.findViewById(R.id.layout_eid_camera);
        layout_eid_gallery = view.findViewById(R.id.layout_eid_gallery);
        text_eid_camera_hint = view.findViewById(R.id.text_eid_camera_hint);
        layout_emirate_tips = view.findViewById(R.id.layout_emirate_tips);
        text_emirate_referrer_tips = view.findViewById(R.id.text_emirate_referrer_tips);

        text_eid_camera = view.findViewById(R.id.text_eid_camera);
        // Logs the tap, then starts the camera scan; permission handling is inside openCamera.
        text_eid_camera.setOnClickListener(v -> {
            KycBuryingPoint.commonClickEvent("scan_eid", "camera");
            openCamera();
        });

        text_tip_first = view.findViewById(R.id.text_tip_first);
        text_tip_second = view.findViewById(R.id.text_tip_second);

        text_eid_photo = view.findViewById(R.id.text_eid_photo);

        text_tip_passport_first = view.findViewById(R.id.text_tip_passport_first);
        text_tip_passport_second = view.findViewById(R.id.text_tip_passport_second);


        // Switches to gallery mode and resets both slots. The flag goes back to front, both URIs
        // are cleared so Next is blocked again, and each placeholder is shown in place of its
        // emptied preview. The cached bitmaps are kept.
        text_eid_photo.setOnClickListener(v -> {
            KycBuryingPoint.commonClickEvent("scan_eid", "photo");
            emiratesFlag = 0;
            mFrontUri = null;
            mBackUri = null;
            kyc_emirates_id_front_rl.setVisibility(View.VISIBLE);
            kyc_front_preview_iv.setVisibility(View.GONE);
            kyc_front_preview_iv.setImageResource(0);

            kyc_emirates_id_back_rl.setVisibility(View.VISIBLE);
            kyc_back_preview_iv.setVisibility(View.GONE);
            kyc_back_preview_iv.setImageResource(0);

            layout_eid_camera.setVisibility(View.GONE);
            layout_eid_gallery.setVisibility(View.VISIBLE);
        });

        text_eid_camera_hint.setText(StringResource.getStringByKey("kyc_identify_eid_hint", R.string.kyc_identify_eid_hint));
        text_eid_camera.setText(StringResource.getStringByKey("kyc_menu_camera", getString(R.string.kyc_menu_camera)));
        text_eid_photo.setText(StringResource.getStringByKey("kyc_menu_photo", R.string.kyc_menu_photo));
        // The same first tip goes to both the EID and passport views. When it contains the own_eid
        // phrase, only the first occurrence of that phrase is coloured.
        String kycEidFirstTipStr = StringResource.getStringByKey("kyc_eid_first_tip", R.string.kyc_eid_first_tip);
        String ownEidTip = StringResource.getStringByKey("own_eid", R.string.own_eid);
        // If the tip text is empty, both tip views keep whatever text the layout gave them.
        if (!TextUtils.isEmpty(kycEidFirstTipStr)) {
            if (!TextUtils.isEmpty(ownEidTip) && kycEidFirstTipStr.contains(ownEidTip)) {
                int start = kycEidFirstTipStr.indexOf(ownEidTip);
                int len = ownEidTip.length();
                SpannableString spanString = new SpannableString(kycEidFirstTipStr);
                // Colours characters start to start+len. For example, a phrase of length 7 found
                // at index 10 colours indices 10 to 16. INCLUSIVE_EXCLUSIVE means text inserted
                // right before the span takes the colour and text appended after it does not.
                spanString.setSpan(new ForegroundColorSpan(ThemeUtils.getColor(mContext, R.attr.pb_text_main)), start, start + len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                text_tip_first.setText(spanString);
                text_tip_passport_first.setText(spanString);
            } else {
                text_tip_first.setText(kycEidFirstTipStr);
                text_tip_passport_first.setText(kycEidFirstTipStr);
            }
        }
        text_tip_second.setText(StringResource.getStringByKey("kyc_eid_second_tip", R.string.kyc_eid_second_tip));
        String kyc_passport_second_tip = StringResource.getStringByKey("kyc_passport_second_tip", R.string.kyc_passport_second_tip);
        String no_change_it = StringResource.getStringByKey("no_change_it", R.string.no_change_it);
        // Same highlighting as above, applied to the passport second tip with the no_change_it
        // phrase; the EID second tip is set as plain text.
        if (!TextUtils.isEmpty(kyc_passport_second_tip)) {
            if (!TextUtils.isEmpty(no_change_it) && kyc_passport_second_tip.contains(no_change_it)) {
                int start = kyc_passport_second_tip.indexOf(no_change_it);
                int len = no_change_it.length();
                SpannableString spanString = new SpannableString(kyc_passport_second_tip);
                spanString.setSpan(new ForegroundColorSpan(ThemeUtils.getColor(mContext, R.attr.pb_text_main)), start, start + len, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                text_tip_passport_second.setText(spanString);
            } else {
                text_tip_passport_second.setText(kyc_passport_second_tip);
            }
        }
        text_eid_gallery_hint = view.findViewById(R.id.text_eid_gallery_hint);
        kyc_dyn_front_hint = view.findViewById(R.id.kyc_dyn_front_hint);
        kyc_dyn_back_hint = view.findViewById(R.id.kyc_dyn_back_hint);
        TextView kyc_eid_gallery_next = view.findViewById(R.id.kyc_eid_gallery_next);

        text_eid_gallery_hint.setText(StringResource.getStringByKey("kyc_identify_eid_gallery_hint", R.string.kyc_identify_eid_gallery_hint));
        kyc_dyn_front_hint.setText(StringResource.getStringByKey("/sdk/kyc/ocr/front_of_eid_hint", R.string.kyc_front_eid_hint));
        kyc_dyn_back_hint.setText(StringResource.getStringByKey("/sdk/kyc/ocr/back_of_eid_hint", R.string.kyc_back_eid_hint));
        kyc_eid_gallery_next.setText(StringResource.getStringByKey("/sdk/kyc/ocr/btn_next", R.string.kyc_next));

        // Tapping the front slot targets side 0 before the picker opens, so onGalleryImageSelected
        // knows where the result belongs.
        view.findViewById(R.id.pxr_sdk_eid_front_rl).setOnClickListener(v -> {
            KycBuryingPoint.commonClickEvent("scan_eid", "scan_front_eid");
            emiratesFlag = 0;
            openGallery();
        });
        // Same as the front slot, with side 1 for the back image.
        view.findViewById(R.id.pxr_sdk_eid_back_rl).setOnClickListener(v -> {
            KycBuryingPoint.commonClickEvent("scan_eid", "scan_back_eid");
            emiratesFlag = 1;
            openGallery();
        });

        // These views are bound after the photo-button listener that uses them. That works because
        // the listener only reads the fields on a later click.
        kyc_emirates_id_front_rl = view.findViewById(R.id.kyc_emirates_id_front_rl);
        kyc_front_preview_iv = view.findViewById(R.id.kyc_front_preview_iv);
        kyc_emirates_id_back_rl = view.findViewById(R.id.kyc_emirates_id_back_rl);
        kyc_back_preview_iv = view.findViewById(R.id.kyc_back_preview_iv);

        // Ignores rapid repeat taps and does nothing unless both sides were picked. On success the
        // gallery result takes the same path as a camera scan. On error the dialog is dismissed
        // and the already decoded bitmaps are uploaded without recognised fields.
        kyc_eid_gallery_next.setOnClickListener(v -> {
            if (CheckClickUtil.isFastClick() || mFrontUri == null || mBackUri == null) {
                return;
            }
            showProcessingDialog();
            BLinkManager.getInstance().decodeEmirateIDFromGallery(mContext, mFrontUri, mBackUri, new BLinkManager.BlinkPassportListener() {
                // This listener handles the passport callback as well, but in this EID flow it
                // does nothing.
                @Override
                public void onPassportSuccess(PassportResult passportResult, Bitmap bitmap) {
                }

                @Override
                public void onEIDSuccess(EIDResult eidResult, Bitmap frontImgBitmap, Bitmap backImgBitmap) {
                    // The dialog is dismissed after processBlinkResult, so it stays up while
                    // uploads are started or the activity is advanced.
                    processBlinkResult(eidResult, frontImgBitmap, backImgBitmap);
                    dismissProcessingDialog();
                }

                @Override
                public void onError(String msg) {
                    dismissProcessingDialog();
                    processBlinkGalleryErrorResult();
                }
            });
        });
        // Reports that this page was shown, with the page value "type_in_eid".
        setTrackInfo("show_content", "type_in_eid");

        // Mode restore defaults to camera when the key is absent. Each saved URI is decoded again
        // instead of restoring bitmaps, so the preview and URI field come back only if that decode
        // succeeds.
        if (savedInstanceState != null) {
            boolean showCamera = savedInstanceState.getBoolean("show_camera", true);
            if (showCamera) {
                layout_eid_camera.setVisibility(View.VISIBLE);
                layout_eid_gallery.setVisibility(View.GONE);
            }else{
                layout_eid_camera.setVisibility(View.GONE);
                layout_eid_gallery.setVisibility(View.VISIBLE);
            }

            String front = savedInstanceState.getString("front_uri");
            if (!TextUtils.isEmpty(front)) {
                decodeBitmap(Uri.parse(front), 0);
            }

            String back = savedInstanceState.getString("back_uri");
            if (!TextUtils.isEmpty(back)) {
                decodeBitmap(Uri.parse(back), 1);
            }

            // Restored after the decode calls. This order is harmless because decodeBitmap
            // receives its side explicitly and does not read emiratesFlag; a missing key gives 0.
            emiratesFlag = savedInstanceState.getInt("current_flag");
        }
        retentionView = view.findViewById(R.id.retention_view);
        if (! TextUtils.isEmpty(kycInitBean.referralMid)) {
            // 有邀请码时不展示挽留
            retentionView.setVisibility(View.GONE);
        }
        // Passes the host activity's source to the retention view only when this fragment sits in
        // IdentityVerifyActivity.
        if(mContext instanceof IdentityVerifyActivity){
            retentionView.setFrom(((IdentityVerifyActivity) mContext).getSource());
        }
        // Sets the retention view's event description when it is clicked. One text is used when
        // both the camera and gallery panels are hidden, another otherwise.
        retentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (layout_eid_camera.getVisibility() == View.GONE && layout_eid_gallery.getVisibility() == View.GONE) {
                    retentionView.setDescEventEn("click_Page_Upload_Emirates_ID_Picture_Complete Your Profile-Have verification issue-TO ADD");
                } else {
                    retentionView.setDescEventEn("click_Page_Upload_Emirates_ID_Main_Complete Your Profile-Have verification issue-TO ADD");
                }
            }
        });
        // Loads the retention dialog's background image into Glide's cache ahead of time, so the
        // dialog can show it without a network wait.
        Glide.with(this).load("https://cms-assets.example/cms/d4b42171_kyc_icon_bg_dialog_retention.png").preload();
    }

    /**
     * Builds and sends one analytics event for page "id_verification_eid". For "show_content" the
     * second argument becomes the page value; for any other event name it becomes the icon
     * position. When the static config exists, the partner channel falls back to a fixed default
     * if absent, and product and referrer are set only when present. The event is sent even when
     * config is null.
     */
    private void setTrackInfo(String eventName, String event) {
        ReportModel reportModel = new ReportModel();
        reportModel.setEvent_name(eventName);
        reportModel.setPage_position("id_verification_eid");
        if (StringUtil.strEquals("show_content", eventName)) {
            reportModel.setPage_value(event);
        } else {
            reportModel.setIcon_position(event);
        }
        if(IdentityVerifyActivity.config != null) {
            if(IdentityVerifyActivity.config.partnerValue != null && IdentityVerifyActivity.config.partnerValue.isSome()) {
                // isSome is checked first, so unsafeGet always has a value to return here.
                reportModel.setPartner_channel(IdentityVerifyActivity.config.partnerValue.unsafeGet().value);
            } else {
                reportModel.setPartner_channel("payby");
            }
            if(IdentityVerifyActivity.config.productValue!= null && IdentityVerifyActivity.config.productValue.isSome()) {
                reportModel.setProduct_channel(IdentityVerifyActivity.config.productValue.unsafeGet().value);
            }
            if(IdentityVerifyActivity.config.refererValue != null && IdentityVerifyActivity.config.refererValue.isSome()) {
                reportModel.setReferer(IdentityVerifyActivity.config.refererValue.unsafeGet().value);
            }

        }
        ReportManager.getInstance().getReportListener().report(reportModel);
    }

    /**
     * Subtracted from the current time for the front upload name, so it differs from the back name
     * taken a moment later. For example, at 1000 ms the front is named eid990 and the back
     * eid1000.
     */
    private int OFFSET_SIZE = 10;

    @Override
    protected void initData() {

    }

    /**
     * Accepts only non-empty strings made entirely of ASCII letters and digits. For example,
     * "AB12" passes, while "AB-12" and "" fail.
     */
    private boolean isValidInviteCode(String str) {
        String regx = "^[A-Za-z0-9]+$";
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            return str.matches(regx);
        }
    }

    /**
     * With camera permission, the scan starts under request code 1007. Without it, permission is
     * requested under code 101, and onPermissionsGranted calls this method again once it is
     * granted.
     */
    private void openCamera() {
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.CAMERA)) {
            BLinkManager.getInstance().openEmiratesIDFromCamera(mContext, 1007);
        } else {
            EasyPermissions.requestPermissions(this, StringResource.getStringByKey("/sdk/kyc/ocr/permission_request_hint", R.string.kyc_ica_camera_permission_notify), 101, Manifest.permission.CAMERA);
        }
    }

    /**
     * Called with the camera activity's result. The loading dialog shows while BLinkManager parses
     * the result. Success goes through processBlinkResult. Failure shows an alert whose button
     * switches the screen to gallery mode so the user can pick images instead.
     */
    public void onTakePictureCompleted(int requestCode, int resultCode, Intent data) {
        showProcessingDialog();
        BLinkManager.getInstance().onEmiratesIDActivityResult(mContext, requestCode, resultCode, data, new BLinkManager.BlinkPassportListener() {
            @Override
            public void onPassportSuccess(PassportResult passportResult, Bitmap faceImgBitmap) {
            }

            @Override
            public void onEIDSuccess(EIDResult eidResult, Bitmap frontBitmap, Bitmap backBitmap) {
                processBlinkResult(eidResult, frontBitmap, backBitmap);
                dismissProcessingDialog();
            }

            @Override
            public void onError(String msg) {
                dismissProcessingDialog();
                DialogUtils.showDialog(mContext, StringResource.getStringByKey("error_alert_recognize", R.string.recognize_failed), StringResource.getStringByKey("/sdk/kyc/ocr/btn_ok", getString(R.string.kyc_ok)), view -> {
                    layout_eid_camera.setVisibility(View.GONE);
                    layout_eid_gallery.setVisibility(View.VISIBLE);
                });
            }
        });
    }

    /**
     * Maps a recognition result onto a new SaveEIdReq, then either advances locally or starts both
     * uploads. The new request replaces any earlier one, so file ids from a previous attempt are
     * dropped.
     */
    private void processBlinkResult(EIDResult eidResult, Bitmap frontImgBitmap, Bitmap backImgBitmap) {
        saveEIdReq = new SaveEIdReq();
        saveEIdReq.token = token;
        saveEIdReq.name = eidResult.name;
        saveEIdReq.idn = eidResult.idn;
        saveEIdReq.nationality = eidResult.nationality;
        saveEIdReq.birthday = eidResult.birthDate;
        // "F" in any case maps to "0", any other non-empty value to "1", and an empty or null
        // gender to "2". For example, "f" gives "0" and "M" gives "1".
        if (!TextUtils.isEmpty(eidResult.gender)) {
            saveEIdReq.gender = "F".equalsIgnoreCase(eidResult.gender) ? "0" : "1";
        } else {
            saveEIdReq.gender = "2";
        }

        saveEIdReq.expiryDate = eidResult.expiryDate;
        saveEIdReq.ocrServiceProvider = eidResult.ocrServiceProvider;
        saveEIdReq.mrzText = eidResult.mrzText;
        // In the main KYC flow nothing is uploaded. The recognised fields and local image paths go
        // into a KycInitResp with next step "ICA", and the activity advances at once.
        if (OcrFlowType.TAG_KYC_MAIN.getType() == kycInitBean.ocrFlowTag) {
            KycInitResp initResp = new KycInitResp();
            initResp.token = saveEIdReq.token;
            initResp.nextStep = "ICA";
            initResp.invalidTime = saveEIdReq.expiryDate;
            initResp.idNumber = saveEIdReq.idn;
            initResp.gender = saveEIdReq.gender;
            initResp.nationality = saveEIdReq.nationality;
            initResp.nameEnglish = saveEIdReq.name;
            initResp.birthDate = saveEIdReq.birthday;
            initResp.canManual = false;
            initResp.ocrSuccess = false;
            initResp.frontPath = eidResult.frontPath;
            initResp.backPath = eidResult.backPath;
            initResp.mrzText = eidResult.mrzText;
            // getActivity can be null once the fragment is detached, in which case the step is
            // silently dropped.
            IdentityVerifyActivity identityVerifyActivity = ((IdentityVerifyActivity) getActivity());
            if (identityVerifyActivity != null) {
                identityVerifyActivity.onKycNextStep(initResp);
            }
        } else {
            // Each side is uploaded on its own. The boolean tells onUploadFileSuccess which field
            // of saveEIdReq the returned id fills, and a null bitmap means that side is never
            // filled, so no submit follows.
            if (frontImgBitmap != null) {
                emiratesIdVerifyPresent.uploadFile("eid" + (System.currentTimeMillis() - OFFSET_SIZE), frontImgBitmap, mContext.getApplicationContext(), true);
            }
            if (backImgBitmap != null) {
                emiratesIdVerifyPresent.uploadFile("eid" + System.currentTimeMillis(), backImgBitmap, mContext.getApplicationContext(), false);
            }
        }
    }

    /**
     * Fallback after gallery recognition fails. It runs only when both previews decoded, and hands
     * both bitmaps with an empty EIDResult to BlinkImageUtils, whose outcome arrives at
     * passportListener.
     */
    private void processBlinkGalleryErrorResult() {
        if (mFrontBitmap != null && mBackBitmap != null) {
            EIDResult eidResult = new EIDResult();
            BlinkImageUtils.saveBitmapToFile(mContext, mFrontBitmap, mBackBitmap, eidResult, passportListener);
        }
    }

    /**
     * Receives the fallback outcome. It starts a request that holds only the token, so the later
     * submit carries the two file ids without any recognised fields. Both images are uploaded with
     * the same naming scheme as processBlinkResult.
     */
    private BLinkManager.BlinkPassportListener passportListener = new BLinkManager.BlinkPassportListener() {
        @Override
        public void onPassportSuccess(PassportResult passportResult, Bitmap faceBitmap) {

        }

        @Override
        public void onEIDSuccess(EIDResult eIDResult, Bitmap frontBitmap, Bitmap backBitmap) {
            saveEIdReq = new SaveEIdReq();
            saveEIdReq.token = token;
            if (frontBitmap != null) {
                emiratesIdVerifyPresent.uploadFile("eid" + (System.currentTimeMillis() - OFFSET_SIZE), frontBitmap, mContext.getApplicationContext(), true);
            }
            if (backBitmap != null) {
                emiratesIdVerifyPresent.uploadFile("eid" + System.currentTimeMillis(), backBitmap, mContext.getApplicationContext(), false);
            }
        }

        @Override
        public void onError(String msg) {

        }
    };

    /**
     * Needs both storage permissions. When one is missing, both are requested under code 102, and
     * a grant leads straight to toGalleryPage.
     */
    private void openGallery() {
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            toGalleryPage();
        } else {
            EasyPermissions.requestPermissions(this, StringResource.getStringByKey("/sdk/kyc/ocr/permission_hint", R.string.kyc_permission), 102, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Notifies BLinkManager first, then opens the system content picker for any image type on the
     * host activity with request code 1005. The chosen URI comes back through
     * onGalleryImageSelected.
     */
    private void toGalleryPage() {
        BLinkManager.getInstance().openEmiratesFromGallery(mContext);
        Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
        getIntent.setType("image/*");
        mContext.startActivityForResult(getIntent, 1005);
    }

    /**
     * A cancelled pick yields a null URI, which leaves the current slot untouched.
     */
    public void onGalleryImageSelected(Uri uri) {
        if (uri == null) {
            return;
        }
        decodeBitmap(uri, emiratesFlag);
    }

    /**
     * Decodes on a background thread and updates the side given by flag. The URI is stored only
     * after a non-null bitmap arrives, so a failed decode leaves the slot empty and keeps Next
     * blocked. Flags other than 0 and 1 are ignored.
     */
    private void decodeBitmap(Uri uri, int flag) {
        BitmapLoadUtils.decodeBitmapInBackground(mContext, uri, 0, 0, new BitmapLoadUtils.BitmapLoadCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                if (flag == 0) {
                    mFrontUri = uri;
                    kyc_emirates_id_front_rl.setVisibility(View.GONE);
                    kyc_front_preview_iv.setVisibility(View.VISIBLE);
                    kyc_front_preview_iv.setImageBitmap(bitmap);
                    mFrontBitmap = bitmap;
                } else if (flag == 1) {
                    mBackUri = uri;
                    kyc_emirates_id_back_rl.setVisibility(View.GONE);
                    kyc_back_preview_iv.setVisibility(View.VISIBLE);
                    kyc_back_preview_iv.setImageBitmap(bitmap);
                    mBackBitmap = bitmap;
                }
            }

            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * Saves the current side, whether the camera panel is visible, and the URIs as strings.
     * Bitmaps are not saved; initView decodes the URIs again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_flag", emiratesFlag);
        outState.putBoolean("show_camera", layout_eid_camera.getVisibility() == View.VISIBLE);
        if (mFrontUri != null) {
            outState.putString("front_uri", mFrontUri.toString());
        }
        if (mBackUri != null) {
            outState.putString("back_uri", mBackUri.toString());
        }

    }

    /**
     * Forwards the result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 102) {
            toGalleryPage();
        } else if (requestCode == 101) {
            openCamera();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    LoadingDialog loadingDialog;

    /**
     * The dialog is created once, made non-cancelable so the user cannot dismiss it during
     * processing, and reused on every later call.
     */
    @Override
    public void showProcessingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setCancelable(false);
        }
        loadingDialog.showDialog();
    }

    @Override
    public void dismissProcessingDialog() {
        // Dismissing before the dialog was ever created or shown is a no-op.
        if (loadingDialog != null && loadingDialog.getDialog() != null) {
            loadingDialog.dismissDialog();
        }
    }

    /**
     * Uploads can finish in either order. Each one records its id, and only the one that completes
     * the pair sends the request. In the submit flow, a referral code copies referralMid and calls
     * supplyEidUpload, otherwise replenishEId is called; the refresh flow calls renewEId, and
     * every other tag calls saveEid.
     */
    @Override
    public void onUploadFileSuccess(FileUploadResp fileUploadBean, boolean isFront) {
        String fileId = fileUploadBean.fileId;
        // Without a current request, for example when no recognition result has arrived yet, the
        // uploaded id is discarded.
        if (saveEIdReq != null) {
            if (isFront) {
                saveEIdReq.front = fileId;
            } else {
                saveEIdReq.back = fileId;
            }
            if (!TextUtils.isEmpty(saveEIdReq.front) && !TextUtils.isEmpty(saveEIdReq.back)) {
                if (kycInitBean.ocrFlowTag == OcrFlowType.TAG_KYC_SUBMIT.getType()) {
                    // 带邀请码时调用补充上传接口，否则走replenishEId流程
                    if (! TextUtils.isEmpty(kycInitBean.referralMid)) {
                        saveEIdReq.referralMid = kycInitBean.referralMid;
                        emiratesIdVerifyPresent.supplyEidUpload(saveEIdReq);
                    } else {
                        emiratesIdVerifyPresent.replenishEId(saveEIdReq);
                    }
                } else if (kycInitBean.ocrFlowTag == OcrFlowType.TAG_KYC_REFRESH.getType()) {
                    emiratesIdVerifyPresent.renewEId(saveEIdReq);
                } else {
                    emiratesIdVerifyPresent.saveEid(saveEIdReq);
                }
            }
        }
    }


    /**
     * Skipped when the fragment has no context; otherwise shows the error text with a single OK
     * button that just closes the dialog.
     */
    @Override
    public void onUploadFileFailure(HundunError e) {
        if (mContext == null) return;
        DialogUtils.showDialog(mContext, e.show(), StringResource.getStringByKey("/sdk/kyc/ocr/btn_ok", getString(R.string.kyc_ok)), v -> {
        });
    }

    /**
     * Deletes the temp image files, then converts the OCR response. On success the activity
     * advances. On failure the server message is shown; if manual entry is allowed, its extra
     * button advances with the same data so the user can correct it by hand.
     */
    @Override
    public void onRemoteOcrSuccess(RemoteOcrResp remoteOcrBean) {
        deleteTempFile(frontImgPath);
        deleteTempFile(backImgPath);
        KycInitResp resp = dataAdapterTransfer(remoteOcrBean);
        IdentityVerifyActivity identityVerifyActivity = ((IdentityVerifyActivity) getActivity());
        if (remoteOcrBean.ocrSuccess) {
            // ocr成功进入下一步
            if (identityVerifyActivity != null) {
                identityVerifyActivity.onKycNextStep(resp);
            }
        } else {
            // ocr失败有手动填入和不能手动填入两种可能
            if (remoteOcrBean.canManual) {
                DialogUtils.showDialog(mContext, remoteOcrBean.manualMsg, StringResource.getStringByKey("/sdk/kyc/ocr/btn_enter_manually", getString(R.string.kyc_enter_manually)), StringResource.getStringByKey("/sdk/kyc/ocr/btn_ok", getString(R.string.kyc_ok)), true, view -> {
                    setTrackInfo("select_content", "select_enter_manully");
                    if (identityVerifyActivity != null) {
                        identityVerifyActivity.onKycNextStep(resp);
                    }
                }, view -> {
                    setTrackInfo("select_content", "select_ok");
                });
            } else {
                DialogUtils.showDialog(mContext, remoteOcrBean.manualMsg, StringResource.getStringByKey("/sdk/kyc/ocr/btn_ok", getString(R.string.kyc_ok)), view -> {
                    setTrackInfo("select_content", "select_ok");
                });
            }
        }
    }

    /**
     * Copies the OCR fields into a KycInitResp, taking the token from this fragment rather than
     * from the response. No image paths are set here.
     */
    private KycInitResp dataAdapterTransfer(RemoteOcrResp remoteOcrBean) {
        KycInitResp resp = new KycInitResp();
        resp.token = token;
        resp.nextStep = remoteOcrBean.nextStep;
        resp.invalidTime = remoteOcrBean.expiryDate;
        resp.idNumber = remoteOcrBean.idn;
        resp.gender = remoteOcrBean.gender;
        resp.nationality = remoteOcrBean.nationality;
        resp.nameEnglish = remoteOcrBean.name;
        resp.birthDate = remoteOcrBean.birthDate;
        resp.canManual = remoteOcrBean.canManual;
        resp.ocrSuccess = remoteOcrBean.ocrSuccess;
        return resp;
    }


    @Override
    public void onRemoteOcrFail(ModelError e) {
        setTrackInfo("show_content", "id_verification_failed");
        if (StringUtil.strEquals("64800", String.valueOf(e.code))) {
            showOcrErrorDialog(e);
        } else if (StringUtil.strEquals("64708", String.valueOf(e.code))) {
            showSmsInvalidError(e);
        } else {
            showOtherErrorDialog(e);
        }
    }

    @Override
    public void onSubmitEidSuccess() {
        deleteTempFile(frontImgPath);
        deleteTempFile(backImgPath);
        IdentityVerifyActivity identityVerifyActivity = ((IdentityVerifyActivity) getActivity());
        if (identityVerifyActivity != null) {
            identityVerifyActivity.onSubmitEidBack(false);
        }
    }

    @Override
    public void supplyEidSubmit() {
        // 关闭其上的页面，回到填写邀请码页面
        ActivityUtils.finishToActivity(KycReferrerCodeActivity.class, false);
    }

    @Override
    public void onSubmitEidFail(HundunError e) {
        if (mContext == null) return;
        DialogUtils.showDialog(mContext, e.show(), StringResource.getStringByKey("/sdk/kyc/ocr/btn_ok", getString(R.string.kyc_ok)), view -> {
        });
    }

    @Override
    public void onRefreshEidSuccess(RemoteOcrResp data) {
        deleteTempFile(frontImgPath);
        deleteTempFile(backImgPath);
        if(StringUtil.strEquals("MANUAL",data.resultStatus)){
            DialogUtils.showDialog(mContext, data.resultMsg, StringResource.getStringByKey("/sdk/kyc/ocr/btn_try_again", getString(R.string.kyc_try_again)), StringResource.getStringByKey("/sdk/kyc/ocr/btn_submit", getString(R.string.kyc_submit)), true, view -> {
                setTrackInfo("select_content", "try_again");
            }, view -> {
                setTrackInfo("select_content", "select_enter_manully");
            });
        }else if(StringUtil.strEquals("EXPIRE",data.resultStatus)){
            DialogUtils.showDialog(mContext, data.resultMsg, StringResource.getStringByKey("/sdk/kyc/ocr/btn_ok", getString(R.string.kyc_ok)), view -> {
            });
        }else {
            IdentityVerifyActivity identityVerifyActivity = ((IdentityVerifyActivity) getActivity());
            if (identityVerifyActivity != null) {
                identityVerifyActivity.onSubmitEidBack(true);
            }
        }
    }

    @Override
    public void onRefreshEidFail(ModelError e) {
        DialogUtils.showDialog(mContext, e.getMsgWithTraceCode(), StringResource.getStringByKey("/sdk/kyc/ocr/btn_ok", getString(R.string.kyc_ok)), view -> {
        });
    }

    @Override
    public void onExpireSubmitSuccess(RemoteOcrResp remoteOcrResp) {
        IdentityVerifyActivity identityVerifyActivity = ((IdentityVerifyActivity) getActivity());
        HostApp hostApp = Env.findCurrentHostApp().getOrElse(() -> HostApp.with("payby"));
        if (hostApp.value.equals("cashnow") || hostApp.value.equals("we-credit")) {
            IdentityVerifyActivity.onKycFinishedCallback();
            if (identityVerifyActivity != null) {
                identityVerifyActivity.finish();
            }
        } else {
            if (identityVerifyActivity != null) {
                identityVerifyActivity.onSubmitEidBack(false);
            }
        }
    }

    @Override
    public void onExpireSubmitFail(HundunError e) {
        DialogUtils.showDialog(mContext, e.show(), StringResource.getStringByKey("/sdk/kyc/ocr/btn_ok", getString(R.string.kyc_ok)), view -> {
        });
    }

    @Override
    public void onRecognizedEidSuccess(RecognizeEidResp recognizeEidResp) {
        IdentityVerifyActivity identityVerifyActivity = ((IdentityVerifyActivity) getActivity());
        if (recognizeEidResp.showHint == null) {
            if (identityVerifyActivity != null) {
                identityVerifyActivity.onSubmitEidBack(true);
            }
            return;
        }
        Boolean submitManual = recognizeEidResp.showHint.submitManual;//true=Submit false=try again / Let me submit manually;
        String respMsg = recognizeEidResp.showHint.respMsg;
        if (submitManual) {
            if (mContext != null) {
                DialogUtils.showDialog(mContext, respMsg, StringResource.getStringByKey("/sdk/liveness/btn_submit", getString(R.string.kyc_submit)), view -> {
                });
            }
        } else {
            if (mContext != null) {
                DialogUtils.showDialog(mContext, respMsg, StringResource.getStringByKey("/sdk/liveness/btn_try_again", getString(R.string.kyc_try_again)), StringResource.getStringByKey("/sdk/liveness/btn_submit", getString(R.string.kyc_submit)), true, view -> {
                }, view -> {
                });
            }
        }
    }

    @Override
    public void onRecognizedEidFail(ModelError e) {
        if (mContext == null) return;
        DialogUtils.showDialog(mContext, e.getMsgWithTraceCode(), StringResource.getStringByKey("/sdk/kyc/ocr/btn_ok", getString(R.string.kyc_ok)), view -> {
        });
    }

    /**
     * An empty or null path, or a file that does not exist, is ignored, and a failed delete is not
     * reported.
     */
    private void deleteTempFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Shows the message with its trace code; OK only closes the dialog.
     */
    private void showOtherErrorDialog(ModelError e) {
        DialogUtils.showDialog(mContext, e.getMsgWithTraceCode(), StringResource.getStringByKey("/sdk/kyc/ocr/btn_ok", getString(R.string.kyc_ok)), view -> {
        });
    }

    /**
     * Like the plain dialog, but OK also sends the host activity back a page when it is still
     * attached.
     */
    private void showSmsInvalidError(ModelError e) {
        String content = e.getMsgWithTraceCode();
        String okStr = StringResource.getStringByKey("/sdk/kyc/ocr/btn_ok", getString(R.string.kyc_ok));
        DialogUtils.showDialog(mContext, content, okStr, view -> {
            IdentityVerifyActivity identityVerifyActivity = ((IdentityVerifyActivity) getActivity());
            if (identityVerifyActivity != null) {
                identityVerifyActivity.onPageBack();
            }
        });
    }

    /**
     * Shows the message with its trace code and an OK button that only closes the dialog.
     */
    private void showOcrErrorDialog(ModelError e) {
        String content = e.getMsgWithTraceCode();
        String okStr = StringResource.getStringByKey("/sdk/kyc/ocr/btn_ok", getString(R.string.kyc_ok));
        DialogUtils.showDialog(mContext, content, okStr, view -> {
        });
    }

    @Override
    public void onRenewEIdSuccess(KycCommonResult resp) {
        IdentityVerifyActivity identityVerifyActivity = ((IdentityVerifyActivity) getActivity());
        if (TextUtils.isEmpty(resp.commandData)) {
            return;
        }
        TipsCommonData commonData = GsonUtils.fromJson(resp.commandData, TipsCommonData.class);
        if (commonData == null) {
            return;
        }
        if ("tips".equals(resp.commandType)) {
            if (commonData.redirectView != null && !commonData.redirectView.isEmpty()) {
                TipsCommonData.TipsRedirectView left = null;
                TipsCommonData.TipsRedirectView right = null;
                int size = commonData.redirectView.size();
                // A single entry gives a one-button dialog using it as the right button. Two
                // entries give left and right. Any other size, such as 3, leaves right null and no
                // dialog is shown.
                if (size == 1) {
                    right = commonData.redirectView.get(0);
                } else if (size == 2) {
                    left = commonData.redirectView.get(0);
                    right = commonData.redirectView.get(1);
                }
                if (right == null) return;
                TipsCommonData.TipsRedirectView finalRight = right;
                // The left label is passed only when a left entry exists, and the boolean tells
                // DialogUtils whether to show two buttons.
                DialogUtils.showDialog(mContext, StringUtil.getNonNullString(commonData.tipText), left == null ? null : left.viewName, right.viewName, left != null, view -> {

                }, view1 -> {
                    // Matches case-insensitively and needs the saved request for its file ids; an
                    // unknown viewUrl just closes the dialog.
                    if ("submit".equalsIgnoreCase(finalRight.viewUrl) && saveEIdReq != null) {
                        AuthRemoteOcrReq req = new AuthRemoteOcrReq();
                        req.front = saveEIdReq.front;
                        req.back = saveEIdReq.back;
                        emiratesIdVerifyPresent.expireSubmit(req);
                    } else if ("ok".equalsIgnoreCase(finalRight.viewUrl)) {
                        HostApp hostApp = Env.findCurrentHostApp().getOrElse(() -> HostApp.with("payby"));
                        if (hostApp.value.equals("cashnow") || hostApp.value.equals("we-credit")) {
                            IdentityVerifyActivity.onKycFinishedCallback();
                            if (identityVerifyActivity != null) {
                                identityVerifyActivity.finish();
                            }
                        } else {
                            if (identityVerifyActivity != null) {
                                identityVerifyActivity.onSubmitEidBack(false);
                            }
                        }
                    }
                });
            }
        } else if ("moveForward".equals(resp.commandType)) {
            HostApp hostApp = Env.findCurrentHostApp().getOrElse(() -> HostApp.with("payby"));
            if (hostApp.value.equals("cashnow") || hostApp.value.equals("we-credit")) {
                IdentityVerifyActivity.onKycFinishedCallback();
                if (identityVerifyActivity != null) {
                    identityVerifyActivity.finish();
                }
            } else {
                if (identityVerifyActivity != null) {
                    identityVerifyActivity.onSubmitEidBack(true);
                }
            }
        }
    }

    @Override
    public void onRenewEIdFail(HundunError e) {
        DialogUtils.showDialog(mContext, e.show(), StringResource.getStringByKey("/sdk/kyc/ocr/btn_ok", getString(R.string.kyc_ok)), view -> {
        });
    }

    @Override
    public void onReplenishSuccess(KycCommonResult resp) {
        IdentityVerifyActivity identityVerifyActivity = ((IdentityVerifyActivity) getActivity());
        if (TextUtils.isEmpty(resp.commandData)) {
            return;
        }
        TipsCommonData commonData = GsonUtils.fromJson(resp.commandData, TipsCommonData.class);
        if (commonData == null || mContext == null) {
            return;
        }
        if ("tips".equals(resp.commandType)) {
            if (commonData.redirectView != null && !commonData.redirectView.isEmpty()) {
                TipsCommonData.TipsRedirectView left = null;
                TipsCommonData.TipsRedirectView right = null;
                int size = commonData.redirectView.size();
                if (size == 1) {
                    right = commonData.redirectView.get(0);
                } else if (size == 2) {
                    left = commonData.redirectView.get(0);
                    right = commonData.redirectView.get(1);
                }
                if (right == null) return;
                TipsCommonData.TipsRedirectView finalRight = right;
                DialogUtils.showDialog(mContext, StringUtil.getNonNullString(commonData.tipText), left == null ? null : left.viewName, right.viewName, left != null, view -> {

                }, view1 -> {
                    if ("submit".equalsIgnoreCase(finalRight.viewUrl) && saveEIdReq != null) {
                        AuthRemoteOcrReq req = new AuthRemoteOcrReq();
                        req.front = saveEIdReq.front;
                        req.back = saveEIdReq.back;
                        req.token = token;
                        // The referral branch sends only the code and token; the request built
                        // above is used only by submitEid.
                        if (! TextUtils.isEmpty(kycInitBean.referralMid)) {
                            emiratesIdVerifyPresent.supplyEidSubmit(kycInitBean.referralMid, token);
                        } else {
                            emiratesIdVerifyPresent.submitEid(req);
                        }
                    } else if ("ok".equalsIgnoreCase(finalRight.viewUrl)) {
                        // 有邀请码时回到填写邀请码页面
                        if (! TextUtils.isEmpty(kycInitBean.referralMid)) {
                            ActivityUtils.finishToActivity(KycReferrerCodeActivity.class, false);
                        } else {
                            if (identityVerifyActivity != null) {
                                identityVerifyActivity.onSubmitEidBack(false);
                            }
                        }
                    }
                });
            }
        } else if ("moveForward".equals(resp.commandType)) {
            if (identityVerifyActivity != null) {
                identityVerifyActivity.onSubmitEidBack(true);
            }
        }
    }

    @Override
    public void onReplenishFailed(HundunError e) {
        if (mContext == null) return;
        DialogUtils.showDialog(mContext, e.show(), StringResource.getStringByKey("/sdk/kyc/ocr/btn_ok", getString(R.string.kyc_ok)), view -> {
        });
    }

    @Override
    public void onSaveEIdSuccess(KycCommonResult resp) {
        if (TextUtils.isEmpty(resp.commandData)) {
            return;
        }
        TipsCommonData commonData = GsonUtils.fromJson(resp.commandData, TipsCommonData.class);
        if (commonData == null) {
            return;
        }
        if ("tips".equals(resp.commandType)) {
            if (mContext != null) {
                String content = "";
                if (!TextUtils.isEmpty(commonData.tipText)) {
                    content = commonData.tipText;
                }
                String okStr = StringResource.getStringByKey("/sdk/kyc/ocr/btn_ok", getString(R.string.kyc_ok));
                if (commonData.redirectView != null && !commonData.redirectView.isEmpty()) {
                    okStr = commonData.redirectView.get(0).viewName;
                }
                DialogUtils.showDialog(mContext, content, okStr, view -> {
                    // 没有跳转配置时只关闭弹窗
                    if (commonData.redirectView == null || commonData.redirectView.isEmpty()) {
                        return;
                    }
                    final String route = commonData.redirectView.get(0).viewUrl;
                    if (!TextUtils.isEmpty(route)) {
                        if ("route://native/close-self".equals(route)) {
                            mContext.finish();
                        } else {
                            CapCtrl.processData(route);
                        }
                    }
                });
            }
        } else if ("moveForward".equals(resp.commandType)) {
            // Moving forward needs the current request for its token. The identity fields come
            // from the server data, not from local recognition, and isSaveEid marks where they
            // came from.
            if (saveEIdReq == null) {
                return;
            }
            KycInitResp initResp = new KycInitResp();
            initResp.token = saveEIdReq.token;
            initResp.nextStep = commonData.nextStep;
            initResp.invalidTime = commonData.expiryDate;
            initResp.idNumber = commonData.idn;
            initResp.gender = commonData.gender;
            initResp.nationality = commonData.nationality;
            initResp.nameEnglish = commonData.name;
            initResp.birthDate = commonData.birthDate;
            initResp.canManual = false;
            initResp.ocrSuccess = false;
            initResp.isSaveEid = true;
            IdentityVerifyActivity identityVerifyActivity = ((IdentityVerifyActivity) getActivity());
            if (identityVerifyActivity != null) {
                identityVerifyActivity.onKycNextStep(initResp);
            }
        }
    }

    @Override
    public void onSaveEIdFail(HundunError e) {
        DialogUtils.showDialog(mContext, e.show(), StringResource.getStringByKey("/sdk/kyc/ocr/btn_ok", getString(R.string.kyc_ok)), view -> {
        });
    }

    /**
     * Returns true only when it switched from the gallery panel back to the camera panel; in any
     * other state it changes nothing.
     */
    public boolean goBackCamera() {
        boolean isOpenGallery = false;
        if (layout_eid_camera.getVisibility() == View.GONE && layout_eid_gallery.getVisibility() == View.VISIBLE) {
            layout_eid_camera.setVisibility(View.VISIBLE);
            layout_eid_gallery.setVisibility(View.GONE);
            isOpenGallery = true;
        }
        return isOpenGallery;
    }

    /**
     * In gallery mode it returns to the camera panel. Otherwise it shows the retention dialog,
     * tagged with the given source.
     */
    public void goBackCameraOrShowDialog(String source) {
        if (layout_eid_camera.getVisibility() == View.GONE && layout_eid_gallery.getVisibility() == View.VISIBLE) {
            layout_eid_camera.setVisibility(View.VISIBLE);
            layout_eid_gallery.setVisibility(View.GONE);
        } else {
            KycRetentionDialog retentionDialog = new KycRetentionDialog(mContext, source);
            retentionDialog.showDialog();
        }
    }

    /**
     * Tells BLinkManager to release its resources each time this view is destroyed, including on
     * recreation, after which initView runs again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BLinkManager.getInstance().onDestroy();
    }
}
