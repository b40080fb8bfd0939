/*
 * Shows the signed-in user's avatar, nickname and user ID, and lets the user change the avatar,
 * edit the nickname or log out. A new avatar goes through several screens in turn: a menu dialog,
 * then the camera or gallery (after the needed permission is granted), then the crop screen. After
 * that the presenter uploads the file, and a successful upload triggers a profile-modify request
 * carrying the returned fileTag. When that request succeeds, the cached user is updated, saved and
 * redrawn. mCameraSavePath and openPhotos carry state between a launched screen and its result.
 * Labels come from keyed string lookups and may later be replaced through updateUIElements.
 */
package com.evdatro.android.module.profile.viewx;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.login.view.LoginApi;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.acc.UserAcc;
import com.evdatro.android.module.acc.value.User;
import com.evdatro.android.module.profile.viewx.crop.util.OSSUtils;
import com.evdatro.android.module.profile.viewx.utils.CopyUtils;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.profile.domain.service.ApplicationService;
import com.evdatro.android.profile.domain.value.profile.FileUploadBean;
import com.evdatro.android.profile.domain.value.profile.UserProfileQueryResponse;
import com.evdatro.android.profile.presenter.ProfilePresenter;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.easypermissions.EasyPermissions;
import com.ralrara.android.common.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for both the screen rows and the menu dialog items, as the
 * EasyPermissions callback target, and as the presenter's view that receives upload and
 * profile-modify outcomes.
 */
public class UserProfileActivity extends BaseActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks, ProfilePresenter.View, PageDyn {
    private GBaseTitle title;
    private TextView tvPhoto, tvNickname;
    private ViewGroup layout_payby_uid;
    private Button logOut;
    private ImageView image_avatar;
    private TextView text_nick_name, text_uid, tv_payby_id;

    /**
     * Built lazily on the first avatar tap and reused for every later tap.
     */
    private DialogPlus dialogMenu;
    private ProfilePresenter presenter;
    /**
     * True only between a gallery pick and its crop result, so a cancelled crop can be told apart
     * by origin: from the gallery it reopens the picker, from the camera it does nothing.
     */
    private boolean openPhotos = false;
    private LoadingDialog loadingDialog;
    /**
     * Codes 1 to 4 route results in onActivityResult; permission requests use the separate codes
     * 101 (camera) and 102 (gallery).
     */
    public static final int REQUEST_CODE_CAMERA = 1, REQUEST_CODE_GALLEY = 2, REQUEST_CODE_CROP = 3, REQUEST_CODE_UPDATE_PROFILE = 4;
    /**
     * Full path of the file the camera app is asked to write, set just before launch and read when
     * REQUEST_CODE_CAMERA returns; it is never cleared afterwards.
     */
    private String mCameraSavePath;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_my_account;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Lets content draw behind a transparent status bar while keeping the stable layout
        // insets.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setAndroidNativeLightStatusBar(this, true);

        ApplicationService service = new ApplicationService();
        // The presenter gets this activity as its view, so its results come back to the callback
        // methods below.
        presenter = new ProfilePresenter(service, this);

        findViewById(R.id.layout_photo).setOnClickListener(this);
        findViewById(R.id.layout_nickname).setOnClickListener(this);
        // Long press copies the displayed ID and shows a toast only when the text is non-empty and
        // the copy reports success; returning false leaves the long click unconsumed.
        findViewById(R.id.layout_payby_uid).setOnLongClickListener(view -> {
            if (!TextUtils.isEmpty(text_uid.getText().toString()) && CopyUtils.copyText(mContext, text_uid.getText().toString()))
                ToastUtils.showLong("PayBy ID copied successfully.");
            return false;
        });

        title = findViewById(R.id.gbase_title);
        // Each label is looked up by key with a local resource as fallback; four of them can be
        // overwritten later by updateUIElements.
        title.setTitle(StringResource.getStringByKey("account_title", R.string.payby_my_account));

        tvPhoto = findViewById(R.id.tv_photo);
        tvPhoto.setText(StringResource.getStringByKey("account_photo", R.string.payby_photo));
        tvNickname = findViewById(R.id.tv_nick_name);
        tvNickname.setText(StringResource.getStringByKey("account_nickname", R.string.payby_nickname));
        logOut = findViewById(R.id.btnLoginOut);
        logOut.setText(StringResource.getStringByKey("account_logout", R.string.loginout));
        logOut.setOnClickListener(this);

        image_avatar = findViewById(R.id.image_avatar);
        text_nick_name = findViewById(R.id.text_nick_name);
        tv_payby_id = findViewById(R.id.tv_payby_id);
        // This label falls back to a literal string rather than a resource id.
        tv_payby_id.setText(StringResource.getStringByKey("account_payby_id", "PayBy ID"));

        text_uid = findViewById(R.id.text_uid);
    }

    @Override
    protected void initData() {

        // Fills the views from the cached user right after initView has bound them.
        updateUserProfile();
    }

    // set user info
    private void updateUserProfile() {
        // With no signed-in user the screen closes; this also applies when it is called again
        // after a nickname edit or profile update.
        User user = UserAcc.getInstance().getUser();
        if (user == null) {
            finish();
            return;
        }

        if (TextUtils.isEmpty(user.getHeadLink()))
            GlideUtils.displayCircle(this, R.drawable.pxr_sdk_home_default_avatar, image_avatar);
        else {
            // A non-empty head link is turned into a thumbnail URL for width 30 before loading,
            // while an empty one shows the default avatar drawable.
            final String thumbHead = OSSUtils.getThumbnailByWidth(this, user.getHeadLink(), 30);
            GlideUtils.displayCircle(this, thumbHead, image_avatar);
        }

        text_nick_name.setText(user.getNickname());
        text_uid.setText(user.getUid());
    }

    @Override
    public void onClick(View view) {
        // The fast-click guard covers every listener routed here, including the menu dialog items.
        if (CheckClickUtil.isFastClick())
            return;
        if (view == null)
            return;
        int id = view.getId();
        if (id == R.id.layout_photo)
            showPictureSelectMenuDialog();
        else if (id == R.id.layout_nickname) {
            Intent editIntent = new Intent(this, SetNicknameActivity.class);
            startActivityForResult(editIntent, REQUEST_CODE_UPDATE_PROFILE);
        } else if (id == R.id.btnLoginOut) {
            showExit();
        } else if (id == R.id.pxr_sdk_money_menu_item_update) {
            dismissPictureSelectMenuDialog();
            openCamera();
        } else if (id == R.id.pxr_sdk_money_menu_item_suspend) {
            dismissPictureSelectMenuDialog();
            openGallery();
        } else if (id == R.id.pxr_sdk_money_menu_item_cancel) {
            dismissPictureSelectMenuDialog();
        }
    }

    private void showPictureSelectMenuDialog() {
        // A holder is created on every call but only used when the dialog is first built; later
        // calls show the existing dialog with its original holder.
        ViewHolder holder = new ViewHolder(R.layout.pxr_sdk_money_menu_item_layout);
        if (dialogMenu == null) {
            dialogMenu = DialogPlus.newDialog(this)
                    .setContentHolder(holder)
                    .setShowTitle(false)
                    .setOnClickListener(null)
                    .create();

            View view = holder.getInflatedView();

            TextView textUpdate = view.findViewById(R.id.pxr_sdk_money_menu_item_update);
            textUpdate.setText(StringResource.getStringByKey("account_take_a_photo", R.string.take_a_photo));
            textUpdate.setOnClickListener(this);

            TextView textSuspend = view.findViewById(R.id.pxr_sdk_money_menu_item_suspend);
            textSuspend.setOnClickListener(this);
            textSuspend.setText(StringResource.getStringByKey("account_choose_from_photos", R.string.choose_from_photos));

            TextView textCancel = view.findViewById(R.id.pxr_sdk_money_menu_item_cancel);
            textCancel.setText(StringResource.getStringByKey("account_cancel", R.string.pxr_sdk_country_code_dialog_cancel_upcase));
            textCancel.setOnClickListener(this);
        }
        dialogMenu.show(true);
    }

    private void showExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(StringResource.getStringByKey("account_logout_tip", R.string.logoutTip));
        builder.setNegativeButton(StringResource.getStringByKey("account_cancel", R.string.pxr_sdk_country_code_dialog_cancel_upcase),
                (dialogInterface, i) -> dialogInterface.dismiss());
        builder.setPositiveButton(StringResource.getStringByKey("account_logout", R.string.loginout), (dialogInterface, i) -> {
            dialogInterface.dismiss();
            // Logging out is handed to LoginApi with this activity; nothing on this screen is
            // cleared here.
            ApiUtils.getApi(LoginApi.class).logout(this);
        });
        builder.show();
    }

    private void dismissPictureSelectMenuDialog() {
        if (dialogMenu != null && dialogMenu.isShowing()) {
            dialogMenu.dismiss();
        }
    }

    private void openCamera() {
        // Without camera permission, the request uses code 101, and onPermissionsGranted resumes
        // with captureImageByCamera once the user allows it.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA))
            captureImageByCamera();
        else {
            EasyPermissions.requestPermissions(this, getString(R.string.pxr_sdk_ica_camera_permission_notify),
                    101, Manifest.permission.CAMERA);
        }
    }

    private String getImageCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    private void captureImageByCamera() {
        String mCameraImagePath = getImageCacheDir(this).toString();
        // The file name is the current time in milliseconds, giving a path of the form
        // cacheDir/millis.jpg.
        String imageName = System.currentTimeMillis() + ".jpg";
        mCameraSavePath = mCameraImagePath + File.separator + imageName;
        // On a device without any camera feature no intent is started, and the screen gives no
        // other response.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write the full image to this file, so the result
            // intent's data is not needed later.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(this, new File(mCameraSavePath)));
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        }
    }

    private Uri getUriForFile(Context context, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            uri = FileProvider.getUriForFile(getApplicationContext(), context.getPackageName() + ".provider", file);
        else
            uri = Uri.fromFile(file);
        return uri;
    }

    private void openGallery() {
        // Both storage permissions must be held; otherwise they are requested together under code
        // 102.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
            captureImageByPhotos();
        else
            EasyPermissions.requestPermissions(this, getString(R.string.pxr_sdk_permission), 102,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void captureImageByPhotos() {
        startActivityForResult(new Intent(this, ImageSelectorActivity.class), REQUEST_CODE_GALLEY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions makes it call onPermissionsGranted or onPermissionsDenied
        // on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Codes 102 and 101 match the requests made in openGallery and openCamera, so the
        // interrupted action continues.
        if (requestCode == 102)
            captureImageByPhotos();
        else if (requestCode == 101)
            captureImageByCamera();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the camera only the result code matters; the image is read from mCameraSavePath set
        // before launch.
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (resultCode == RESULT_OK)
                if (mCameraSavePath != null)
                    openImageCrop(mCameraSavePath);
        } else if (requestCode == REQUEST_CODE_GALLEY) {
            if (data == null || resultCode != RESULT_OK)
                return;
            // The picker returns the chosen image as a Uri under the extra "image_data_single".
            Uri uri = data.getParcelableExtra("image_data_single");
            if (uri != null) {
                // Set before cropping so a cancelled crop sends the user back to the picker.
                openPhotos = true;
                openImageCrop(uri);
            }
        } else if (requestCode == REQUEST_CODE_CROP) {
            if (resultCode == RESULT_OK) {
                openPhotos = false;
                // A successful crop returns the saved file path under "crop_saved_path"; uploading
                // it starts the presenter flow that ends in uploadFileSuccess or uploadFileFailed.
                if (data == null || !data.hasExtra("crop_saved_path"))
                    return;
                String path = data.getStringExtra("crop_saved_path");
                if (!TextUtils.isEmpty(path))
                    presenter.uploadFile(path);
            } else if (openPhotos) {
                // crop cancelled after picking from gallery: reopen the picker
                openPhotos = false;
                captureImageByPhotos();
            }
        } else if (requestCode == REQUEST_CODE_UPDATE_PROFILE) {
            if (resultCode == RESULT_OK) {
                // After the nickname screen returns OK, the user is re-read from UserAcc and the
                // views are redrawn.
                updateUserProfile();
            }
        }
    }

    /**
     * Gallery picks are passed to the crop screen as a Uri under "crop_image_uri", while camera
     * shots use the String overload below.
     */
    private void openImageCrop(Uri uri) {
        Intent intent = new Intent(this, ImageCropActivity.class);
        intent.putExtra("crop_image_uri", uri);
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    private void openImageCrop(String path) {
        Intent intent = new Intent(this, ImageCropActivity.class);
        // Camera shots reach the crop screen as a file path under "crop_image_path".
        intent.putExtra("crop_image_path", path);
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    @Override
    public void startLoading() {
        // One loading dialog is created on first use and reused for later loads.
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(this);
        loadingDialog.showDialog();
    }

    @Override
    public void finishLoading() {
        // Dismisses only when a dialog exists and is currently showing, so repeated calls do
        // nothing.
        if (loadingDialog != null && loadingDialog.getDialog() != null && loadingDialog.getDialog().isShowing())
            loadingDialog.dismissDialog();
    }

    @Override
    public void uploadFileSuccess(FileUploadBean bean) {
        User user = UserAcc.getInstance().getUser();
        // The modify request is skipped when there is no user, no upload result or an empty
        // fileTag.
        if (user == null || bean == null || TextUtils.isEmpty(bean.fileTag))
            return;
        // The request resends the current nickname and headLink, with nulls turned into non-null
        // strings, together with the new fileTag that identifies the uploaded image.
        HashMap<String, String> map = new HashMap<>();
        map.put("nickname", StringUtil.getNonNullString(user.getNickname()));
        map.put("headLink", StringUtil.getNonNullString(user.getHeadLink()));
        map.put("fileTag", bean.fileTag);
        presenter.userProfileModify(map);
    }

    @Override
    public void uploadFileFailed() {

    }

    @Override
    public void userProfileModifyFailed() {

    }

    @Override
    public void userProfileModifySuccess(UserProfileQueryResponse response) {
        User user = UserAcc.getInstance().getUser();
        if (user == null || response == null)
            return;
        // Only non-null response fields overwrite the cached user; the user is then saved and the
        // views redrawn from it.
        if (response.nickname != null)
            user.setNickname(response.nickname);
        if (response.headLink != null)
            user.setHeadLink(response.headLink);
        UserAcc.getInstance().saveUser();
        updateUserProfile();
    }

    @Override
    public PageID pageId() {
        // The page id is also the prefix of every element key read in updateUIElements.
        return PageID.with("/payby/userProfile");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> newElements) {
        // Only a successful result is applied, and each of the four labels changes only if its key
        // is present; an error result leaves all labels as they are.
        newElements.rightValue().foreach(u -> {
            u.elementOfKey("/payby/userProfile/title").foreach(title::setTitle);
            u.elementOfKey("/payby/userProfile/photo").foreach(tvPhoto::setText);
            u.elementOfKey("/payby/userProfile/nickname").foreach(tvNickname::setText);
            u.elementOfKey("/payby/userProfile/logout").foreach(logOut::setText);
        });
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }
}
