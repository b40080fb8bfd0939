/*
 * Lets a signed-in user set a nickname and an avatar, prefilled from the cached UserAcc user, and
 * then enter the SDK home page. Views are bound in initView, listeners and the prefill are set up
 * in initData, and profile changes go through SetAvatarNicknamePresenter. The presenter reports
 * back through the View callbacks here. A nickname success clears the first-login flag and opens
 * home, and an avatar upload success turns into a second profile-modify call that carries the file
 * tag. The avatar menu is a DialogPlus built once and reused, and its camera and gallery items go
 * ahead only when the matching permissions are already granted.
 */
package com.evdatro.android.login.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.login.domain.service.ApplicationService;
import com.evdatro.android.login.domain.utils.FileUtils;
import com.evdatro.android.login.domain.value.FileUploadBean;
import com.evdatro.android.login.presenter.SetAvatarNicknamePresenter;
import com.evdatro.android.login.view.ui.GlideUtils;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.module.acc.UserAcc;
import com.evdatro.android.module.acc.value.User;
import com.evdatro.android.module.acc.value.UserProfileQueryResponse;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.lego.android.base.utils.ActivityUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.easypermissions.EasyPermissions;
import com.ralrara.android.common.util.OSSUtils;
import com.ralrara.android.common.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class SetAvatarNicknameActivity extends BaseActivity implements View.OnClickListener, SetAvatarNicknamePresenter.View, EasyPermissions.PermissionCallbacks, PageDyn {
    private TextView tvTitle;
    private TextView tvSetHint;
    private ImageView imageAvatar;
    private ImageView arrow;
    private TextView tvPhoto;
    private EditText edtNick;
    private ImageView igvClear;
    private Button btnContinue;
    private LoadingDialog loadingDialog;
    private SetAvatarNicknamePresenter presenter;
    /**
     * The menu stays null until the avatar or the arrow is first tapped; after that the same
     * dialog is reused.
     */
    private DialogPlus dialogMenu = null;
    /**
     * This holds the target path of the latest camera capture, and each capture replaces it with a
     * new timestamped file name.
     */
    private String mCameraSavePath;
    private View view_blank;

    private PageDynDelegate pageDynDelegate = new PageDynDelegate(this);
    @Override
    protected int setResLayoutId() {
        return R.layout.activity_set_avatar_nickname;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle = findViewById(R.id.tv_title);
        tvSetHint = findViewById(R.id.tv_set_hint);
        tvPhoto = findViewById(R.id.txtPhoto);
        imageAvatar = findViewById(R.id.imageAvatar);
        arrow = findViewById(R.id.arrow);
        igvClear = findViewById(R.id.igvClear);
        btnContinue = findViewById(R.id.btnContinue);
        edtNick = findViewById(R.id.edtNick);
        view_blank = findViewById(R.id.view_blank);
        // The presenter gets this activity as its View, so every server result arrives through the
        // callbacks further down.
        presenter = new SetAvatarNicknamePresenter(new ApplicationService(), this);
        pageDynDelegate.onCreate();
    }

    @Override
    protected void initData() {
        imageAvatar.setOnClickListener(this);
        arrow.setOnClickListener(this);
        igvClear.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        edtNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check runs on the raw text, so spaces alone count as non-empty; they enable
                // Continue and show the clear icon.
                if (!TextUtils.isEmpty(s)) {
                    igvClear.setVisibility(View.VISIBLE);
                    btnContinue.setEnabled(true);
                    // The divider under the nickname field turns to the accent color while there
                    // is text and back to grey when the field is empty.
                    view_blank.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_00A75D));
                } else {
                    igvClear.setVisibility(View.GONE);
                    btnContinue.setEnabled(false);
                    view_blank.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_ECECEC));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        updateUserProfile();
    }

    private void updateUserProfile(){
        User user = UserAcc.getInstance().getUser();
        // Without a cached user there is nothing to edit, so the session is cleared and the screen
        // closes before any view is touched.
        if (user == null){
            UserAcc.getInstance().logout();
            finish();
            return;
        }
        if (TextUtils.isEmpty(user.getHeadLink())){
            GlideUtils.displayCircle(mContext, R.drawable.default_avatar, imageAvatar);
        }else {
            // Posting waits until imageAvatar has been laid out, so getMeasuredWidth returns the
            // real size used to request a matching thumbnail width.
            imageAvatar.post(()->{
                GlideUtils.displayCircle(mContext, OSSUtils.getThumbnailByWidth(user.getHeadLink(), imageAvatar.getMeasuredWidth()), imageAvatar);
            });
        }
        // Setting the text fires the watcher, so Continue and the clear icon already match the
        // prefilled nickname; a null nickname becomes an empty string and leaves Continue
        // disabled.
        edtNick.setText(StringUtil.getNonNullString(user.getNickname()));
    }

    private void updateNickname() {
        // The nickname is trimmed before the check, so an input of "  " passes the watcher but
        // ends here as empty and only shows the toast.
        String nickname = edtNick.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(mContext,
                    pageDynDelegate.getStringByKey("/payby/setAvtarNickName/setnickname", "Please enter a nickname"),
                    Toast.LENGTH_SHORT).show();
        } else {
            // The current head link is sent with the new nickname so the modify call keeps the
            // avatar; it falls back to "" when there is no user.
            String headLink = UserAcc.getInstance().getUser() != null ? StringUtil.getNonNullString(UserAcc.getInstance().getHeadLink()) : "";
            HashMap<String, String> payloadMap = new HashMap<>();
            payloadMap.put("nickname", nickname);
            payloadMap.put("headLink", headLink);
            presenter.userProfileModify(payloadMap);
        }
    }

    @Override
    public void onClick(View v) {
        // All clicks come here, from the screen's own views and from the items of the picture
        // menu, which register this activity as their listener in showPictureSelectMenuDialog.
        int i = v.getId();
        if (i == R.id.igvClear) {
            // Clearing the text also fires the watcher, which disables Continue and greys the
            // divider.
            edtNick.setText("");
            igvClear.setVisibility(View.GONE);
        } else if (i == R.id.imageAvatar || i == R.id.arrow) {
            // The keyboard is hidden first so it does not cover the bottom menu.
            hideKeyBord();
            showPictureSelectMenuDialog();
        } else if (i == R.id.layout_nickname) {
        } else if (i == R.id.btnContinue) {
            updateNickname();
        } else if (i == R.id.pxr_sdk_money_menu_item_update) {
            dismissPictureSelectMenuDialog();
            openCamera();
        } else if (i == R.id.pxr_sdk_money_menu_item_suspend) {
            dismissPictureSelectMenuDialog();
            openGallery();
        } else if (i == R.id.pxr_sdk_money_menu_item_cancel) {
            dismissPictureSelectMenuDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded so that EasyPermissions can dispatch it to onPermissionsGranted
        // or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void hideKeyBord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtNick.getWindowToken(), 0);
    }


    private void showPictureSelectMenuDialog() {
        ViewHolder viewHolder = new ViewHolder(R.layout.login_menu_item_layout);
        // The item views are looked up, labelled and wired only when the dialog is created,
        // because later calls reuse the same inflated holder.
        if (null == dialogMenu) {
            dialogMenu = DialogPlus.newDialog(mContext)
                    .setContentHolder(viewHolder)
                    .setShowTitle(false)
                    .setOnClickListener(null)
                    .create();
            View view = viewHolder.getInflatedView();
            TextView tvTakePhoto = view.findViewById(R.id.pxr_sdk_money_menu_item_update);
            // The menu labels use dynamic strings with the bundled resources as defaults.
            tvTakePhoto.setText(pageDynDelegate.getStringByKey("/payby/setAvtarNickName/takephoto", getString(R.string.take_a_photo)));
            tvTakePhoto.setOnClickListener(this);
            TextView chooseFromPhotos = view.findViewById(R.id.pxr_sdk_money_menu_item_suspend);
            chooseFromPhotos.setOnClickListener(this);
            chooseFromPhotos.setText(pageDynDelegate.getStringByKey("/payby/setAvtarNickName/choosephoto", getString(R.string.choose_from_photos)));
            View cancel = view.findViewById(R.id.pxr_sdk_money_menu_item_cancel);
            cancel.setOnClickListener(this);
        }
        dialogMenu.show(true);
    }

    private void dismissPictureSelectMenuDialog() {
        // Dismissing only when the dialog exists and is showing makes this a no-op before the menu
        // has ever been opened.
        if (null != dialogMenu && dialogMenu.isShowing()) {
            dialogMenu.dismiss();
        }
    }

    private void openCamera() {
        // The camera path runs only when the CAMERA permission is already granted; if it is not,
        // nothing happens.
        boolean result = EasyPermissions.hasPermissions(mContext, Manifest.permission.CAMERA);//拍照 这边检查相机的权限
        if (result) {  //有访问相机的权限，
            captureImageByCamera();
        }
    }

    private void captureImageByCamera() {
        // The file name is the current time in milliseconds plus ".jpg", placed in the app's image
        // cache directory, so each capture gets its own file.
        mCameraSavePath = FileUtils.getImageCacheDir(mContext).toString() + File.separator + System.currentTimeMillis() + ".jpg";
        if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The URI is built from the saved path and passed as EXTRA_OUTPUT, which tells the
            // capture intent where to write the full-size image.
            Uri photoUri = getUriForFile(mContext, new File(mCameraSavePath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        }
    }
    private Uri getUriForFile(Context context, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    private void openGallery() {
        // Both storage permissions must already be granted; if either is missing, the gallery is
        // not opened.
        boolean result = EasyPermissions.hasPermissions(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result) {  //有访问存储的权限，
            captureImageByPhotos();
        }
    }

    private void captureImageByPhotos() {
    }

    private void openImageCrop(String path) {
    }

    @Override
    public void dealBitmapSuccess(Bitmap bitmap) {
    }

    @Override
    public void startLoading() {
        // The loading dialog is created on first use and then reused for later requests.
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showDialog();
    }

    @Override
    public void finishLoading() {
        // Each link in the chain is checked, so finishLoading is harmless when called before
        // startLoading or after the dialog was closed.
        if (loadingDialog != null && loadingDialog.getDialog() != null&& loadingDialog.getDialog().isShowing()) {
            loadingDialog.dismissDialog();
        }
    }

    @Override
    public void userProfileHeadLinkerModifySuccess(UserProfileQueryResponse response) {
        // Only a response with a non-empty head link updates the cached user and the avatar; any
        // other response leaves both as they were.
        if(response != null && !TextUtils.isEmpty(response.headLink)){
            UserAcc.getInstance().getUser().setHeadLink(response.headLink);
            // After a change the avatar is shown from a 100-pixel-wide thumbnail, not from the
            // measured width used during the prefill.
            GlideUtils.displayCircle(mContext, OSSUtils.getThumbnailByWidth(response.headLink, 100), imageAvatar);
        }
    }

    @Override
    public void userProfileModifyFailed() {

    }

    @Override
    public void userProfileNicknameModifySuccess(UserProfileQueryResponse response) {
        // A response without a nickname is ignored, and the user stays on this screen.
        if(response != null && !TextUtils.isEmpty(response.nickname)){
            // Refreshing from the cached user redraws the avatar and the nickname before leaving.
            updateUserProfile();
            if(UserAcc.getInstance().getUser() != null){
                // Clearing the flag matters because GuidePageActivity sends a user whose
                // isFirstLogin is true back to login instead of home.
                UserAcc.getInstance().getUser().setFirstLogin(false);
            }
            toMainActivity();
        }
    }

    private void toMainActivity(){
        // All other activities are finished first, so only this screen sits under the home page
        // while it opens.
        ActivityUtils.finishAllActivitiesExceptNewest();
        PBFullSDK.getInstance().openHomePage((t)->{
            //防止打开Home失败，指定清空栈后回退至登陆页
            if(t._1){
                finish();
            }else{
                ToastUtils.showLong(t._2);
                Intent intent = new Intent(this, LoginActivity.class);
                // CLEAR_TASK with NEW_TASK empties the whole task, this screen included, before
                // LoginActivity starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
    }

    @Override
    public void uploadUserHeadImageSuccess(FileUploadBean fileUploadBean) {
        // Only an upload that returns a non-empty fileTag leads to a profile update.
        if(fileUploadBean != null && !TextUtils.isEmpty(fileUploadBean.fileTag)){
            User user = UserAcc.getInstance().getUser();
            if(user != null) {
                HashMap<String, String> payloadMap = new HashMap<>();
                payloadMap.put("nickname", StringUtil.getNonNullString(user.getNickname()));
                payloadMap.put("headLink", StringUtil.getNonNullString(user.getHeadLink()));
                // The fileTag is sent alongside the current nickname and head link, so the modify
                // call keeps both and links the uploaded image.
                payloadMap.put("fileTag", fileUploadBean.fileTag);
                presenter.userProfileModify(payloadMap);
            }
        }
    }

    @Override
    public PageID pageId() {
        return PageID.with("/payby/setAvtarNickName");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Only a successful load is applied. Each key is optional, and a missing key leaves that
        // view's default text.
        result.rightValue().foreach(elements->{
            elements.elementOfKey("/payby/setAvtarNickName/please_set").foreach(txt -> tvTitle.setText(txt));
            elements.elementOfKey("/payby/setAvtarNickName/hint").foreach(txt -> tvSetHint.setText(txt));
            elements.elementOfKey("/payby/setAvtarNickName/photo").foreach(txt ->tvPhoto.setText(txt));
            // The nickname key sets the field's hint, not its text, so it never overwrites what
            // the user typed.
            elements.elementOfKey("/payby/setAvtarNickName/nickname").foreach(txt ->edtNick.setHint(txt));
            elements.elementOfKey("/payby/setAvtarNickName/continue").foreach(txt ->btnContinue.setText(txt));
        });
    }

    @Override
    public void onBeginLoadStaticUIElement() {
    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }
}
