/*
 * Shows the signed-in account's avatar, nickname and tenant id, and lets the user copy the id,
 * edit the nickname, log out, or replace the avatar. onClick dispatches every tap, including the
 * items of the picture menu. openCamera and openGallery check permissions first, and
 * onPermissionsGranted resumes the same step by request code. onActivityResult chains results
 * together: a camera shot or gallery pick goes to ImageCropActivity, a cropped file path goes to
 * uploadFile, and a successful upload or nickname change refreshes the screen through
 * updateUserProfile. mCameraSavePath and openPhotos carry state across these activity round trips.
 */
package com.evdatro.android.module.profile.view;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.member.HundunUser;
import com.evdatro.android.login.view.LoginApi;
import com.evdatro.android.module.profile.view.crop.util.OSSUtils;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.easypermissions.EasyPermissions;

import java.io.File;
import java.util.List;

public class UserProfileActivity extends BaseActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks {

    private GBaseTitle title;
    private ImageView  image_avatar;
    private TextView text_nick_name;
    private TextView text_uid;
    private TextView tvNickname;
    private TextView tvPhoto;
    private TextView tv_payby_id;

    /**
     * onActivityResult dispatches on these four codes. The permission requests use 101 and 102, a
     * separate set of codes handled by EasyPermissions.
     */
    public static final int REQUEST_CODE_CAMERA = 1;    // 拍照
    public static final int REQUEST_CODE_GALLEY = 2;    // 相册选图
    public static final int REQUEST_CODE_CROP = 3;      // 裁剪图片
    public static final int REQUEST_CODE_UPDATE_PROFILE = 4;

    /**
     * Set to true between a gallery pick and its crop result, so that a cancelled crop reopens the
     * image selector.
     */
    private boolean openPhotos = false; //是否打开相册
    /**
     * The file the camera app is told to write to, read back when the camera result arrives.
     */
    private String mCameraSavePath;    //拍照照片路径
    private Button logOut;
    private ViewGroup layout_payby_uid;
    /**
     * Built on first use and then reused, so the menu's listeners are attached only once.
     */
    private DialogPlus dialogMenu;

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_my_account;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.layout_photo).setOnClickListener(this);
        findViewById(R.id.layout_nickname).setOnClickListener(this);
        // Copies the id only when its text is non-empty. Returning false leaves the long-click
        // unconsumed.
        findViewById(R.id.layout_payby_uid).setOnLongClickListener(view -> {
            if (!TextUtils.isEmpty(text_uid.getText().toString())) {
                if (UserProfileActivity.this.copyText(mContext, text_uid.getText().toString())) {
                    ToastUtils.showLong("PayBy ID copied successfully.");
                }
            }
            return false;
        });
        title = findViewById(R.id.gbase_title);
        title.setTitle(StringResource.getStringByKey("account_title", R.string.payby_my_account));
        tvPhoto = (TextView) findViewById(R.id.tv_photo);
        tvPhoto.setText(StringResource.getStringByKey("account_photo", R.string.payby_photo));
        tvNickname = (TextView) findViewById(R.id.tv_nick_name);
        tvNickname.setText(StringResource.getStringByKey("account_nickname", R.string.payby_nickname));
        logOut = (Button) findViewById(R.id.btnLoginOut);
        logOut.setText(StringResource.getStringByKey("account_logout", R.string.loginout));
        logOut.setOnClickListener(this);
        image_avatar = findViewById(R.id.image_avatar);
        text_nick_name = findViewById(R.id.text_nick_name);
        tv_payby_id = findViewById(R.id.tv_payby_id);
        tv_payby_id.setText(StringResource.getStringByKey("account_payby_id", "PayBy ID"));
        text_uid = findViewById(R.id.text_uid);
        // A default avatar placeholder stays until updateUserProfile loads the real head image.
        GlideUtils.displayCircle(this, R.drawable.widget_default_avatar, image_avatar);
    }

    /**
     * Returns false when either argument is null. Otherwise it places the text on the clipboard as
     * a plain-text clip and returns true.
     */
    public boolean copyText(Context context, String text) {
        if (context == null || text == null) {
            return false;
        }
        ClipboardManager cm = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE));
        final ClipData mClipData = ClipData.newPlainText("Label", text);
        cm.setPrimaryClip(mClipData);
        return true;
    }


    @Override
    protected void initData() {
        updateUserProfile();
    }


    private void updateUserProfile() {
        // The avatar is replaced only when the head link is non-empty, and it is requested as a
        // thumbnail 30 wide. The nickname is set on every successful fetch, even if it is empty.
        HundunSDK.memberAccountApi.getHundunUser()
                .onSuccess(data -> {
                    if (!TextUtils.isEmpty(data.getHeadLink())) {
                        GlideUtils.displayCircle(UserProfileActivity.this, OSSUtils.getThumbnailByWidth(UserProfileActivity.this,data.getHeadLink(),30f), image_avatar);
                    }
                    text_nick_name.setText(data.getNickname());
                });
        // Read from the session synchronously, so it does not wait for the network call above. It
        // falls back to an empty string, which the long-click handler then refuses to copy.
        text_uid.setText(HundunSDK.sessionApi.sessionCurrentTenantId().getOrElse(""));
    }

    @Override
    public void onClick(View view) {
        // Drops rapid repeat taps before any dispatch, so a double tap cannot open two dialogs or
        // two activities.
        if (CheckClickUtil.isFastClick()) {
            return;
        }

        if (view == null) {
            return;
        }

        if (view.getId() == R.id.layout_photo) {
            //头像点击
            showPictureSelectMenuDialog();
        } else if (view.getId() == R.id.layout_nickname) {
            //昵称
            startActivityForResult(new Intent(this, SetNicknameActivity.class), REQUEST_CODE_UPDATE_PROFILE);
        } else if (view.getId() == R.id.btnLoginOut) {
            //退出登录
            showExit();
        } else if (view.getId() == R.id.pxr_sdk_money_menu_item_update) {
            // The menu is dismissed before the camera or gallery flow begins, so it is not still
            // showing when the user returns.
            dismissPictureSelectMenuDialog();
            openCamera();
        } else if (view.getId() == R.id.pxr_sdk_money_menu_item_suspend) {
            dismissPictureSelectMenuDialog();
            openGallery();
        } else if (view.getId() == R.id.pxr_sdk_money_menu_item_cancel) {
            dismissPictureSelectMenuDialog();
        }
    }

    private void showPictureSelectMenuDialog() {
        // A holder is created on every call, but it is used only the first time, when the dialog
        // is built.
        ViewHolder vh = new ViewHolder(R.layout.pxr_sdk_money_menu_item_layout);
        if (dialogMenu == null) {
            dialogMenu = DialogPlus.newDialog(this)
                    .setContentHolder(vh)
                    .setShowTitle(false)
                    .setOnClickListener(null)
                    .create();
            // All three menu items send their taps back to onClick, which matches them by view id.
            View v = vh.getInflatedView();
            TextView viewUpdate = (TextView) v.findViewById(R.id.pxr_sdk_money_menu_item_update);
            viewUpdate.setText(StringResource.getStringByKey("account_take_a_photo", R.string.take_a_photo));

            viewUpdate.setOnClickListener(this);
            TextView viewDisable = (TextView) v.findViewById(R.id.pxr_sdk_money_menu_item_suspend);
            viewDisable.setOnClickListener(this);
            viewDisable.setText(StringResource.getStringByKey("account_choose_from_photos", R.string.choose_from_photos));
            TextView viewTerminate = (TextView) v.findViewById(R.id.pxr_sdk_money_menu_item_cancel);
            viewTerminate.setText(StringResource.getStringByKey("account_cancel", R.string.pxr_sdk_country_code_dialog_cancel_upcase));

            viewTerminate.setOnClickListener(this);
        }
        dialogMenu.show(true);
    }

    /**
     * Logout happens only from the positive button, after the dialog is dismissed. Cancel just
     * closes the dialog.
     */
    private void showExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(StringResource.getStringByKey("account_logout_tip", R.string.logoutTip));
        builder.setNegativeButton(StringResource.getStringByKey("account_cancel", R.string.pxr_sdk_country_code_dialog_cancel_upcase), (dialog, which) -> dialog.dismiss());

        builder.setPositiveButton(StringResource.getStringByKey("account_logout", R.string.loginout), (dialog, which) -> {
            dialog.dismiss();
            ApiUtils.getApi(LoginApi.class).logout(this);
        });
        builder.show();
    }

    private void dismissPictureSelectMenuDialog() {
        if (dialogMenu != null && dialogMenu.isShowing()) {
            dialogMenu.dismiss();
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        //要申请的权限
        String perm = Manifest.permission.CAMERA;
        // If permission is missing it is requested with code 101, and onPermissionsGranted maps
        // 101 back to captureImageByCamera.
        if (EasyPermissions.hasPermissions(this, perm)) {
            captureImageByCamera();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.pxr_sdk_ica_camera_permission_notify), 101, perm);
        }
    }

    /**
     * @return 图片的缓存目录
     */
    private String getImageCacheDir(Context context) {
        // The photo goes into the app-private cache, so no storage permission is needed for the
        // camera path.
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * 相机拍照
     */
    private void captureImageByCamera() {
        String savePath = getImageCacheDir(this).toString();
        // The file name is the current time in milliseconds, for example a path ending in
        // <millis>.jpg, so each shot gets a new file.
        this.mCameraSavePath = savePath + File.separator + System.currentTimeMillis() + ".jpg";
        // The path is stored before this check, so on a device with no camera the method returns
        // without launching anything.
        if (!this.getPackageManager().hasSystemFeature("android.hardware.camera.any")) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image to this file, which is why the
        // result handler reads the path rather than the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                getUriForFile(this, new File(mCameraSavePath)));
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }


    private Uri getUriForFile(Context context, File file) {
        // From API 24, file URIs cannot be passed to other apps. A FileProvider content URI is
        // used instead, and its authority is the package name plus .provider, which must match the
        // provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(getApplicationContext(), context.getPackageName() + ".provider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    private void openGallery() {
        //要申请的权限
        String perm1 = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String perm2 = Manifest.permission.READ_EXTERNAL_STORAGE;
        // Both storage permissions are required. If either is missing, both are requested under
        // code 102.
        if (EasyPermissions.hasPermissions(this, perm1, perm2)) {
            captureImageByPhotos();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.pxr_sdk_permission), 102, perm1, perm2);
        }
    }

    /**
     * 打开相册
     */
    private void captureImageByPhotos() {
        // The selector returns the chosen image's Uri in the image_data_single extra, which
        // onActivityResult reads back.
        Intent intent = new Intent(this, ImageSelectorActivity.class);
        startActivityForResult(intent, REQUEST_CODE_GALLEY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result to EasyPermissions is what makes it call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Resumes whichever flow asked for the permission, using the codes passed in openGallery
        // and openCamera.
        if (requestCode == 102) {
            captureImageByPhotos();
        } else if (requestCode == 101) {
            captureImageByCamera();
        }
    }

    /**
     * A denial is ignored, so the user stays on this screen with no message.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAMERA) {
            // -1 is Activity.RESULT_OK. A cancelled camera shot therefore leaves the avatar
            // unchanged.
            if (resultCode == -1 && this.mCameraSavePath != null) {
                openImageCrop(this.mCameraSavePath);
            }
        } else if (requestCode == REQUEST_CODE_GALLEY) {
            if (data != null && resultCode == -1) {
                Uri uri = data.getParcelableExtra("image_data_single");
                if (uri != null) {
                    // The flag is set before cropping so that the crop result can tell a gallery
                    // image from a camera shot.
                    openPhotos = true;
                    openImageCrop(uri);
                }
            }
        } else if (requestCode == REQUEST_CODE_CROP) {
            // On success the flag is cleared and the cropped file is uploaded, but only if a
            // non-empty path came back. On cancel after a gallery pick the selector opens again,
            // while a cancel after a camera shot simply ends the flow.
            if (resultCode == -1) {
                openPhotos = false;
                if (data != null && data.hasExtra("crop_saved_path")) {
                    String headerPath = data.getStringExtra("crop_saved_path");
                    if (!TextUtils.isEmpty(headerPath)) {
                        uploadFile(headerPath);
                    }
                }
            } else if (openPhotos) {
                openPhotos = false;
                captureImageByPhotos();
            }
        } else if (requestCode == REQUEST_CODE_UPDATE_PROFILE) {
            // Refreshes only when the nickname screen reports success.
            if (resultCode == -1) {
                updateUserProfile();
            }
        }
    }

    /**
     * Shows a loading dialog, then calls setAccountHeadImage with the local path on an IO thread.
     * On completion it hides the dialog, and the result either triggers a profile refresh or shows
     * the error text in a toast.
     */
    private void uploadFile(String headerPath) {
        LoadingDialog.showLoading(UserProfileActivity.this, null, true);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask< ApiResult<HundunUser>>() {
            @Nullable
            @Override
            public ApiResult<HundunUser>  doInBackground() throws Throwable {
              return  HundunSDK.memberAccountApi.setAccountHeadImage(headerPath);
            }

            @Override
            public void onSuccess(ApiResult<HundunUser> hundunVoidApiResult) {
                LoadingDialog.finishLoading();
                hundunVoidApiResult.onSuccess(data -> {
                    updateUserProfile();
                });
                hundunVoidApiResult.onError(data -> {
                    ToastUtils.showLong(data.show());
                });
            }
        });

    }

    /**
     * Gallery images arrive as a Uri and are passed under crop_image_uri. Both overloads return
     * through REQUEST_CODE_CROP.
     */
    private void openImageCrop(Uri uri) {
        Intent intent = new Intent(this, ImageCropActivity.class);
        intent.putExtra("crop_image_uri", uri);
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * Camera shots arrive as a file path and are passed under crop_image_path.
     */
    private void openImageCrop(String imgPath) {
        Intent intent = new Intent(this, ImageCropActivity.class);
        intent.putExtra("crop_image_path", imgPath);
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

}
