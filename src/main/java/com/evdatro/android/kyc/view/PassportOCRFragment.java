/*
 * Lets the user capture or pick a passport image, reads its fields through BLinkManager, uploads
 * the image and saves the recognized data through PassportVerifyPresenter. The flow starts when
 * the passport area is tapped, which opens a menu of gallery, camera and cancel entries. A chosen
 * source first passes a permission check, and the result comes back through onTakePictureCompleted
 * or onGalleryImageSelected. processBlinkResult then fills savePassportReq and starts the upload.
 * onUploadFileSuccess stamps the file id into that same request and saves it, and
 * savePassportSuccess either shows a tips dialog or hands the data to the host
 * IdentityVerifyActivity.
 */
package com.evdatro.android.kyc.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evdatro.android.base.BaseFragment;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.kyc.FileUploadResp;
import com.evdatro.android.hundun.dto.kyc.KycCommonResult;
import com.evdatro.android.hundun.dto.kyc.PassportInfo;
import com.evdatro.android.hundun.dto.kyc.PassportVerifyResp;
import com.evdatro.android.hundun.dto.kyc.SavePassportReq;
import com.evdatro.android.kyc.domain.entity.resp.TipsCommonData;
import com.evdatro.android.kyc.presenter.PassportVerifyPresenter;
import com.evdatro.android.kyc.view.countly.KycBuryingPoint;
import com.evdatro.android.kyc.view.widget.RetentionView;
import com.evdatro.android.module.blink.BLinkManager;
import com.evdatro.android.module.blink.domain.entity.EIDResult;
import com.evdatro.android.module.blink.domain.entity.PassportResult;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.lego.android.base.utils.GsonUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.easypermissions.EasyPermissions;

import java.io.File;
import java.util.List;
import java.util.Objects;

public class PassportOCRFragment extends BaseFragment implements PassportVerifyPresenter.View
        , EasyPermissions.PermissionCallbacks {
    public static final String IMG_PASSPORT_FILE_NAME = "passport_pic.jpeg";
    private RetentionView retentionView;
    private TextView tvPassportTips;
    private RelativeLayout rlPassport;
    private ImageView ivPassportPreview;
    private TextView tvTips;
    private PassportVerifyPresenter passportVerifyPresenter;
    private RelativeLayout rlPassportEmpty;
    /**
     * Holds the fields from the latest recognized passport between processBlinkResult and the
     * upload callback; it is null until a passport is read and reset to null when a scan is not a
     * passport.
     */
    private SavePassportReq savePassportReq;
    /**
     * Built on the first menu request and reused afterwards.
     */
    private DialogPlus dialogMenu;
    /**
     * Set only by toGalleryPage; deleteTempFile uses it when an upload fails.
     */
    private String passportImgPath;
    /**
     * Read from the fragment arguments in initData and copied into every SavePassportReq.
     */
    private String token;

    public PassportOCRFragment() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.passport_verify_fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // These five views are looked up in the host activity's hierarchy through mContext, while
        // retentionView below comes from the fragment's own view.
        tvPassportTips = mContext.findViewById(R.id.tv_passport_tips);
        rlPassport = mContext.findViewById(R.id.rl_passport);
        rlPassportEmpty = mContext.findViewById(R.id.rl_passport_empty);
        ivPassportPreview = mContext.findViewById(R.id.iv_passport_preview);
        tvTips = mContext.findViewById(R.id.tv_tips);
        rlPassport.setOnClickListener(v -> {
            KycBuryingPoint.commonClickEvent("upload_passport", "upload_pp");
            showPictureSelectMenuDialog();
        });
        tvPassportTips.setText(StringResource.getStringByKey("kyc_passport_ocr_hint", getString(R.string.passport_ocr_tips)));
        String ocrHint2 = StringResource.getStringByKey("kyc_passport_ocr_hint2_android", getString(R.string.kyc_passport_ocr_hint2));
        // An empty hint leaves the layout's text unchanged. Otherwise every "*" is removed, the
        // result is trimmed, and each literal backslash-n pair becomes a real line break, so
        // "*Line1\nLine2" displays as two lines.
        if(!TextUtils.isEmpty(ocrHint2)){
            if(ocrHint2.contains("*")){
                ocrHint2 = ocrHint2.replace("*","").trim();
            }
            tvTips.setText(ocrHint2.replace("\\n","\n"));
        }

        retentionView = (RetentionView) view.findViewById(R.id.retention_view);
        // The source is passed on only when the host is IdentityVerifyActivity; any other host
        // leaves retentionView without it.
        if(mContext instanceof IdentityVerifyActivity){
            String source = ((IdentityVerifyActivity) mContext).getSource();
            retentionView.setFrom(source);
        }
        retentionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click stores this description string on retentionView.
                retentionView.setDescEventEn("click_Page_Upload_Passport_Picture_Complete Your Profile-Have verification issue-TO ADD");
            }
        });
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        if (args != null) {
            // Stays null when the fragment has no arguments or no "token" key.
            token = args.getString("token");
        }
        passportVerifyPresenter = new PassportVerifyPresenter(this);
    }

    @Override
    public void startLoading() {
        LoadingDialog.showLoading(mContext, "", false);
    }

    @Override
    public void finishLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void onUploadFileSuccess(FileUploadResp bean) {
        // Nothing is saved if no passport was recognized or the server returned no file id. In
        // that case the preview keeps showing the image.
        if (savePassportReq != null && !TextUtils.isEmpty(bean.fileId)) {
            // The uploaded file's id replaces the image in the save request, linking the record to
            // the stored picture.
            savePassportReq.passportPicName = bean.fileId;
            passportVerifyPresenter.savePassport(savePassportReq);
        }
    }

    @Override
    public void onUploadFileFailed(HundunError modelError) {
        // Restores the empty placeholder and clears the preview, so the screen returns to its
        // pre-scan state.
        rlPassportEmpty.setVisibility(View.VISIBLE);
        ivPassportPreview.setVisibility(View.GONE);
        ivPassportPreview.setImageBitmap(null);
        deleteTempFile(passportImgPath);
    }

    @Override
    public void showBizError(HundunError error) {
        ToastUtils.showShort(error.show());
    }

    @Override
    public void savePassportSuccess(KycCommonResult resp) {
        // Both branches below depend on commandData, so an empty payload or one that does not
        // parse ends the handling silently.
        if (TextUtils.isEmpty(resp.commandData)) {
            return;
        }
        TipsCommonData tipsData = GsonUtils.fromJson(resp.commandData, TipsCommonData.class);
        if (tipsData == null) {
            return;
        }
        if ("tips".equals(resp.commandType)) {
            if (mContext != null) {
                String tipText = "";
                if (!TextUtils.isEmpty(tipsData.tipText)) {
                    tipText = tipsData.tipText;
                }
                String buttonText = StringResource.getStringByKey("/sdk/kyc/ocr/btn_ok", getString(R.string.kyc_ok));
                // The first redirect entry, when present, supplies both the button label and the
                // route run on click. Without one the button shows the localized OK text and does
                // nothing beyond closing.
                if (tipsData.redirectView != null && !tipsData.redirectView.isEmpty()) {
                    buttonText = tipsData.redirectView.get(0).viewName;
                }
                DialogUtils.showDialog(mContext, tipText, buttonText, v -> {
                    if (tipsData.redirectView == null || tipsData.redirectView.isEmpty()) {
                        return;
                    }
                    String route = tipsData.redirectView.get(0).viewUrl;
                    if (!TextUtils.isEmpty(route)) {
                        // This route closes the host activity; any other non-empty route is handed
                        // to CapCtrl.processData.
                        if ("route://native/close-self".equals(route)) {
                            mContext.finish();
                        } else {
                            CapCtrl.processData(route);
                        }
                    }
                });

            }
        } else if ("moveForward".equals(resp.commandType)) {
            // The next-step data is assembled from the server's token and nextStep plus the fields
            // the user just submitted. It is forwarded only while savePassportReq is still set.
            PassportVerifyResp passportVerifyResp = new PassportVerifyResp();
            passportVerifyResp.token = tipsData.token;
            passportVerifyResp.nextStep = tipsData.nextStep;
            if (savePassportReq != null) {
                PassportInfo passportInfo = new PassportInfo();
                passportInfo.passportNationality = savePassportReq.nationality;
                passportInfo.passportName = savePassportReq.name;
                passportInfo.passportNo = savePassportReq.passportNo;
                passportInfo.passportBirthDate = savePassportReq.birthday;
                passportInfo.passportGender = savePassportReq.gender;
                passportInfo.passportExpiryDate = savePassportReq.expiryDate;
                passportVerifyResp.passportInfo = passportInfo;
                FragmentActivity activity = getActivity();
                // Throws NullPointerException if the fragment is detached. The cast below requires
                // the host to be IdentityVerifyActivity.
                Objects.requireNonNull(activity);
                ((IdentityVerifyActivity) activity).onPassportNextStep(passportVerifyResp.token, passportVerifyResp.nextStep, passportVerifyResp);
            }
        }
    }

    private void deleteTempFile(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void openCamera() {
        // Opens the camera page at once when CAMERA is already granted. Otherwise it asks with
        // request code 101, which onPermissionsGranted maps back to toCustomCameraPage.
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.CAMERA)) {
            toCustomCameraPage();
        } else {
            EasyPermissions.requestPermissions(this, StringResource.getStringByKey("/sdk/kyc/ocr/permission_request_hint", getString(R.string.kyc_ica_camera_permission_notify))
                    , 101, Manifest.permission.CAMERA);
        }
    }

    private void openGallery() {
        // Both storage permissions must be held. Otherwise they are requested under code 102,
        // which onPermissionsGranted maps back to toGalleryPage.
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            toGalleryPage();
        } else {
            EasyPermissions.requestPermissions(this, StringResource.getStringByKey("/sdk/kyc/ocr/permission_hint", getString(R.string.kyc_permission)), 102,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    private void toCustomCameraPage() {
        BLinkManager.getInstance().openPassportFromCamera(mContext, 1015);
    }

    /**
     * Passes the activity result to BLinkManager, which reports a passport, an EID result, or an
     * error through the listener. Only the passport case is acted on, and errors show a
     * recognition-failed dialog.
     */
    public void onTakePictureCompleted(int requestCode, int resultCode, Intent data) {
        BLinkManager.getInstance().onPassportActivityResult(requestCode, resultCode, data, new BLinkManager.BlinkPassportListener() {
            @Override
            public void onPassportSuccess(PassportResult passportResult, Bitmap fullImage) {
                processBlinkResult(passportResult, fullImage);
            }

            @Override
            public void onEIDSuccess(EIDResult eidResult, Bitmap backImage, Bitmap frontImage) {

            }

            @Override
            public void onError(String msg) {
                DialogUtils.showDialog(mContext
                        , StringResource.getStringByKey("error_recognize", R.string.recognize_failed)
                        , StringResource.getStringByKey("/sdk/kyc/ocr/btn_ok", getString(R.string.kyc_ok)), v -> {
                        });
            }
        });
    }

    private void processBlinkResult(PassportResult passportResult, Bitmap fullImage) {
        // Only a result whose type is "passport", in any letter case, updates the screen and
        // builds a request.
        if ("passport".equalsIgnoreCase(passportResult.resultType)) {
            rlPassportEmpty.setVisibility(View.GONE);
            ivPassportPreview.setVisibility(View.VISIBLE);
            if (fullImage != null) {
                ivPassportPreview.setImageBitmap(fullImage);
            }
            // A fresh request is built for each scan, so fields from an earlier scan never carry
            // over.
            savePassportReq = new SavePassportReq();
            savePassportReq.token = token;
            savePassportReq.type = passportResult.type;
            savePassportReq.nationality = passportResult.nationality;
            savePassportReq.name = passportResult.name;
            savePassportReq.passportNo = passportResult.passportNo;
            savePassportReq.birthday = passportResult.birthDate;
            savePassportReq.expiryDate = passportResult.expiryDate;
            // Gender is mapped to a code: "F" or "f" becomes "0", "M" becomes "1", and anything
            // else, including null, becomes an empty string.
            if ("F".equalsIgnoreCase(passportResult.gender)) {
                savePassportReq.gender = "0";
            } else if ("M".equalsIgnoreCase(passportResult.gender)) {
                savePassportReq.gender = "1";
            } else {
                savePassportReq.gender = "";
            }
            savePassportReq.address = passportResult.address;
            savePassportReq.countryCode = passportResult.countryCode;
            savePassportReq.ocrServiceProvider = "microblink";

            // Without a bitmap nothing is uploaded, so the request is kept but never saved. The
            // upload name adds the current millisecond time, so a clock value of 123456 gives
            // "passport123456".
            if (fullImage != null) {
                passportVerifyPresenter.uploadFile("passport" + System.currentTimeMillis(), fullImage, mContext.getApplicationContext());
            }
        }else{
            // Clearing the request makes a later onUploadFileSuccess skip the save.
            savePassportReq = null;
        }
    }


    /**
     * Returns an absolute path under the app cache's "tmp" folder and creates that folder if
     * needed. It does not create the file itself.
     */
    private String getImgFilePath(String filename) {
        File dir = new File(mContext.getCacheDir() + "/tmp/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir.getAbsolutePath() + File.separator + filename);
        return file.getAbsolutePath();
    }

    private void toGalleryPage() {
        // Besides notifying BLinkManager, this launches a system picker for any image type under
        // request code 1014 on the host activity. The selected Uri is expected back through
        // onGalleryImageSelected.
        BLinkManager.getInstance().openPassportFromGallery(mContext);
        passportImgPath = getImgFilePath(IMG_PASSPORT_FILE_NAME);
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("image/*");
        mContext.startActivityForResult(photoPickerIntent, 1014);
    }

    public void onGalleryImageSelected(Uri selectedImage) {
        // A null Uri ends the call before any decoding.
        if (selectedImage == null) {
            return;
        }
        BLinkManager.getInstance().decodeUriFromGallery(mContext, selectedImage, new BLinkManager.BlinkPassportListener() {
            @Override
            public void onPassportSuccess(PassportResult passportResult, Bitmap fullImage) {
                processBlinkResult(passportResult, fullImage);
            }

            @Override
            public void onEIDSuccess(EIDResult eidResult, Bitmap backImage, Bitmap frontImage) {

            }

            @Override
            public void onError(String msg) {
                DialogUtils.showDialog(mContext
                        , StringResource.getStringByKey("error_recognize", R.string.recognize_failed)
                        , StringResource.getStringByKey("/sdk/kyc/ocr/btn_ok", getString(R.string.kyc_ok)), v -> {
                        });
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to EasyPermissions with this fragment as the callback receiver, which
        // lets onPermissionsGranted resume the interrupted action.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 102) {
            toGalleryPage();
        } else if (requestCode == 101) {
            toCustomCameraPage();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    private void showPictureSelectMenuDialog() {
        // A ViewHolder is created on every call but is used only when the dialog is first built.
        ViewHolder vh = new ViewHolder(R.layout.kyc_money_menu_item_layout);
        if (dialogMenu == null) {
            dialogMenu = DialogPlus.newDialog(mContext).setContentHolder(vh).setShowTitle(false).setOnClickListener(null).create();
            View view = vh.getInflatedView();
            // Despite its id, this entry is the photos option that opens the gallery, while the
            // "suspend" entry below opens the camera.
            TextView viewUpdate = (TextView) view.findViewById(R.id.kyc_money_menu_item_update);
            viewUpdate.setText(StringResource.getStringByKey("/sdk/kyc/ocr/menu_photos", getString(R.string.kyc_menu_photos)));
            viewUpdate.setOnClickListener(v -> {
                KycBuryingPoint.commonClickEvent("upload_passport", "photo");
                dismissPictureSelectMenuDialog();
                openGallery();
            });

            TextView viewDisable = (TextView) view.findViewById(R.id.kyc_money_menu_item_suspend);
            viewDisable.setOnClickListener(v -> {
                KycBuryingPoint.commonClickEvent("upload_passport", "camera");
                dismissPictureSelectMenuDialog();
                openCamera();
            });
            viewDisable.setText(StringResource.getStringByKey("/sdk/kyc/ocr/menu_camera", getString(R.string.kyc_menu_camera)));

            TextView cancelTv = (TextView) view.findViewById(R.id.kyc_money_menu_item_cancel);
            cancelTv.setText(StringResource.getStringByKey("/sdk/kyc/ocr/menu_cancel", getString(R.string.kyc_nemu_cancel)));
            cancelTv.setOnClickListener(v -> {
                KycBuryingPoint.commonClickEvent("upload_passport", "cancel");
                dismissPictureSelectMenuDialog();
            });
        }
        dialogMenu.show(true);
    }

    private void dismissPictureSelectMenuDialog() {
        if (dialogMenu != null && dialogMenu.isShowing()) {
            dialogMenu.dismiss();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells BLinkManager this screen is gone, after the fragment's own view teardown.
        BLinkManager.getInstance().onDestroy();
    }

}
