/*
 * Shows a receive-money preview card built from the launching intent's memo, amount and code
 * string, draws that string as a QR image, and lets the user save the whole card to the photo
 * album. initData fills the card and then asks for the current user's profile, so the avatar and
 * name fill in later. The save button goes through a storage permission check. When permission is
 * missing, the system result comes back through EasyPermissions into the granted or denied
 * callbacks, and the granted path reaches the same save step. As a PageDyn page it receives static
 * UI text for its page id and swaps the title, hint and button labels, falling back to local
 * string resources.
 */
package com.evdatro.android.collecode.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.fullsdk.SDKApi;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.HostApp;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.DialogUtils;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.utils.ThemeUtils;
import com.evdatro.android.widget.view.CircleImageView;
import com.evdatro.android.widget.view.GBaseTitle;
import com.evdatro.lego.android.base.utils.ApiUtils;
import com.evdatro.lego.android.base.utils.ImageUtils;
import com.evdatro.lego.android.base.utils.ToastUtils;
import com.ralrara.android.common.easypermissions.AppSettingsDialog;
import com.ralrara.android.common.easypermissions.EasyPermissions;
import com.ralrara.android.core.qrcode.BarcodeFormat;
import com.ralrara.android.core.qrcode.CodeCreator;
import com.ralrara.android.core.qrcode.WriterException;

import java.io.File;
import java.util.List;

public class PayImagePreviewActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, PageDyn {

    private static final String TAG = "LIB_COLLECODE_PREVIEW_VIEW";
    /**
     * Request code passed to EasyPermissions when asking for storage access; the permission
     * callbacks receive it back as requestCode.
     */
    public static final int RC_STORAGE_PERM = 123;
    private String name;
    private RelativeLayout imagePreviewRl;
    private CircleImageView headPortraitIv;
    private ImageView qrCodeIv;
    private TextView amountTv;
    private TextView nameTv;
    private TextView memoTv;
    /**
     * Created with this activity as its PageDyn page and started in initView; it supplies the
     * dynamic strings looked up by key, each with a resource fallback.
     */
    private final PageDynDelegate dynDelegate = new PageDynDelegate(this);
    private GBaseTitle dynPreviewTitle;
    private TextView dynSaveTv;
    private TextView dynGuideHint;
    private ImageView pxrSdkImagePreviewLogo;

    @Override
    protected int setResLayoutId() {
        return R.layout.payby_money_image_preview_aty;
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        imagePreviewRl = findViewById(R.id.pxr_sdk_image_preview_rl);
        headPortraitIv = findViewById(R.id.pxr_sdk_iv_user_head_portrait);
        qrCodeIv = findViewById(R.id.pxr_sdk_iv_receive_qr_code);
        amountTv = findViewById(R.id.pxr_sdk_preview_amount_tv);
        nameTv = findViewById(R.id.pxr_sdk_preview_name_tv);
        memoTv = findViewById(R.id.pxr_sdk_preview_memo_tv);
        dynPreviewTitle = findViewById(R.id.sdk_dyn_preview_title);
        pxrSdkImagePreviewLogo = findViewById(R.id.pxr_sdk_image_preview_logo);
        dynGuideHint = findViewById(R.id.sdk_dyn_guide_hint);
        dynSaveTv = findViewById(R.id.pxr_sdk_save_tv);
        dynSaveTv.setOnClickListener(this);
        dynDelegate.onCreate(this);

        // Only when the host app is PayBy is the logo tinted with the theme's primary default
        // color; other hosts keep the image's own colors.
        if (HundunSDK.initApi.getRuntimeInfo().getHostApp() == HostApp.PayBy) {
            pxrSdkImagePreviewLogo.setImageTintList(ColorStateList.valueOf(ThemeUtils.getColor(this, R.attr.pb_primary_default)));
        }
    }

    /**
     * Does nothing when there is no current user id. Otherwise the profile is fetched
     * asynchronously and every view change is wrapped in UIExecutor.submit. A null profile or a
     * null avatar shows the default portrait, and the name text is only replaced when a nickname
     * is present.
     */
    private void initUserAvatar() {
        Session.currentUserId().rightValue().foreach(currentUserId -> {
            ApiUtils.getApi(SDKApi.class).getUserInfo(currentUserId.value, hostAppUser -> {
                UIExecutor.submit(() -> {
                    headPortraitIv.setVisibility(View.VISIBLE);

                    if (null == hostAppUser) {
                        headPortraitIv.setImageResource(R.drawable.pxr_head_portrait_default);
                        return;
                    }

                    if (hostAppUser.avatar != null) {
                        // Both the uri and the bitmap branch may run. Glide finishes its load
                        // later, so when both exist the bitmap appears first and the image loaded
                        // from the uri can replace it.
                        hostAppUser.avatar.uri().foreach(uri -> Glide.with(this).load(uri).into(headPortraitIv));
                        hostAppUser.avatar.bitmap().foreach(bitmap -> {
                            headPortraitIv.setImageBitmap(bitmap);
                        });
                    } else {
                        headPortraitIv.setImageResource(R.drawable.pxr_head_portrait_default);
                    }

                    if (hostAppUser.nickName != null) {
                        nameTv.setText(hostAppUser.nickName.value);
                    }
                });
            });
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            // Missing extras arrive as null, and TextUtils.isEmpty treats null and "" alike, so an
            // absent memo or amount simply leaves that view in its layout state.
            String memo = intent.getStringExtra("receive_momo");
            String amountText = intent.getStringExtra("amount");
            String staticCode = intent.getStringExtra("receive_code");
            if (!TextUtils.isEmpty(memo)) {
                memoTv.setText(memo);
            }

            // The amount view is only made visible when an amount string such as "10.00" is given;
            // otherwise its layout visibility is kept.
            if (!TextUtils.isEmpty(amountText)) {
                amountTv.setVisibility(View.VISIBLE);
                amountTv.setText(amountText);
            }

            // Without a code string a dialog is shown and the method returns early, which also
            // skips initUserAvatar.
            if (TextUtils.isEmpty(staticCode)) {
                DialogUtils.showDialog(this, "Save image to Gallery error");
                return;
            }

            Bitmap bitmap = createReceiveQrCode(staticCode);
            qrCodeIv.setImageBitmap(bitmap);
        }

        initUserAvatar();
    }

    /**
     * Encodes the string as a square QR bitmap, 228 dp converted to pixels on each side. On
     * WriterException the stack trace is printed and null is returned, which leaves qrCodeIv with
     * no image.
     */
    private Bitmap createReceiveQrCode(String staticCode) {
        Bitmap result = null;
        try {
            result = CodeCreator.createQRCode(staticCode, BarcodeFormat.QR_CODE, MeasureUtil.dip2px(this, 228), MeasureUtil.dip2px(this, 228), true);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped, so one save is not started twice.
        if (CheckClickUtil.isFastClick()) {
            return;
        }

        int viewId = v.getId();
        if (viewId == R.id.pxr_sdk_save_tv) {
            saveImageToGallery();
        }
    }

    public boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Forwards the system result to EasyPermissions, which dispatches it to onPermissionsGranted
     * or onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Needs both write and read external storage. With both granted it saves at once; otherwise it
     * asks for them with a dynamic rationale text and RC_STORAGE_PERM, and saving then continues
     * from onPermissionsGranted.
     */
    public void saveImageToGallery() {
        if (hasStoragePermission()) {
            save();
        } else {
            EasyPermissions.requestPermissions(this, dynDelegate.getStringByKey("/sdk/collectMoney/preview/request_permission", getString(R.string.pxr_sdk_rationale_storage)),
                    RC_STORAGE_PERM, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        }
    }

    /**
     * Captures imagePreviewRl, so the saved picture holds the whole card as drawn: QR code,
     * amount, memo, name and avatar.
     */
    private void save() {
        Bitmap bitmap = getViewBitmap(imagePreviewRl);
        boolean saveImageToGallery = saveImageToGallery(this, "receive_money.png", bitmap);
        if (saveImageToGallery) {
            ToastUtils.showLong(dynDelegate.getStringByKey("/sdk/collectMoney/preview/toast_saved", getString(R.string.pxr_sdk_saved_to_album)));
        } else {
            DialogUtils.showDialog(this, "Save image error");
        }
    }

    /**
     * Re-measures the view at exactly its current width and height and lays it out at its own
     * position, then copies that area out of the drawing cache. The copy has to be made before the
     * cache is disabled and destroyed.
     */
    private Bitmap getViewBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout((int) view.getX(), (int) view.getY(), (int) view.getX() + view.getMeasuredWidth(),
                (int) view.getY() + view.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Success is judged only by ImageUtils.save2Album returning a file, written as PNG; a null
     * return counts as failure and makes save show the error dialog.
     */
    private boolean saveImageToGallery(Context context, String fileName, Bitmap bmp) {
        File file = ImageUtils.save2Album(bmp, Bitmap.CompressFormat.PNG);
        return file != null;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Saves only when this grant covers both storage permissions; a grant of just one of them
        // does nothing here.
        if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE) && perms.contains(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            save();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // If any of the denied permissions was denied permanently, the app settings dialog is
        // shown so the user can enable it there; a plain denial does nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    /**
     * This page id is also the prefix of every dynamic string key the page looks up.
     */
    @Override
    public PageID pageId() {
        return PageID.with("/sdk/collectMoney/preview");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {
        // Only a successful result updates the texts; an error leaves the title, hint and save
        // button as they were. Each key falls back to the local string resource.
        result.rightValue().foreach(staticUIElement -> {
            dynPreviewTitle.setTitle(dynDelegate.getStringByKey("/sdk/collectMoney/preview/page_title", getString(R.string.pxr_sdk_image_preview)));
            dynGuideHint.setText(dynDelegate.getStringByKey("/sdk/collectMoney/preview/guilde_hint", getString(R.string.pxr_sdk_preview_hint)));
            dynSaveTv.setText(dynDelegate.getStringByKey("/sdk/collectMoney/preview/btn_save", getString(R.string.pxr_sdk_save_image_to_album)));
        });

    }
}
