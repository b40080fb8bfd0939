/*
 * Loads an image from a file path or URI passed in the Intent and shows it under a crop frame that
 * the user can scale but not rotate. On save, it writes the crop to local storage and returns the
 * path as crop_saved_path with RESULT_OK. Intent extras can set an aspect ratio and a maximum
 * output size; without the aspect extra the crop is square. A failure to load or crop closes the
 * screen without setting a result.
 */
package com.evdatro.android.module.profile.viewx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.module.profile.viewx.crop.util.ImageUtils;
import com.evdatro.android.module.profile.viewx.crop.view.GestureCropImageView;
import com.evdatro.android.module.profile.viewx.crop.view.OverlayView;
import com.evdatro.android.module.profile.viewx.crop.view.UCropView;
import com.ralrara.android.common.util.StatusBarUtil;

import java.io.File;

public class ImageCropActivity extends BaseActivity {

    private UCropView ucrop_view;

    private GestureCropImageView mGestureCropImageView;
    private OverlayView mOverlayView;


    /**
     * The layout must contain ucrop_view, imageBack and save_image, which initView looks up.
     */
    @Override
    protected int setResLayoutId() {
        return R.layout.activity_image_cropper;
    }

    @Override
    public boolean getWhiteTheme() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        StatusBarUtil.setStatusBarColor(this, Color.BLACK);

        ucrop_view = findViewById(R.id.ucrop_view);
        // The crop image and overlay are looked up inside ucrop_view, so they must be its
        // children.
        mGestureCropImageView = ucrop_view.findViewById(R.id.image_view_crop);
        mOverlayView = ucrop_view.findViewById(R.id.view_overlay);

        // Going back only finishes, so the caller receives RESULT_CANCELED.
        findViewById(R.id.imageBack).setOnClickListener(v -> {
            finish();
        });

        findViewById(R.id.save_image).setOnClickListener(v -> {
            cropAndSaveImage();
        });

        mGestureCropImageView.setScaleEnabled(true);
        mGestureCropImageView.setRotateEnabled(false);

        // #AA000000 is black at alpha 0xAA, about 67% opaque, drawn outside a rectangular frame
        // with no grid.
        mOverlayView.setDimmedColor(Color.parseColor("#AA000000"));
        mOverlayView.setOvalDimmedLayer(false);
        mOverlayView.setShowCropFrame(true);
        mOverlayView.setShowCropGrid(false);
    }

    @Override
    protected void initData() {

        String crop_image_path = getIntent().getStringExtra("crop_image_path");
        Uri crop_image_uri = null;
        // A non-empty path wins over crop_image_uri. If neither is set, a null uri reaches
        // setImageUri, and any exception there closes the screen, so the caller receives
        // RESULT_CANCELED.
        if (!TextUtils.isEmpty(crop_image_path)) {
            crop_image_uri = Uri.fromFile(new File(crop_image_path));
        } else {
            crop_image_uri = getIntent().getParcelableExtra("crop_image_uri");
        }

        try {
            mGestureCropImageView.setImageUri(crop_image_uri);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        // With AspectRatioSet true, the ratio is X divided by Y; for example, 16 and 9 give about
        // 1.78. A non-positive X or Y passes 0 instead. Without the flag the ratio is 1, which is
        // square.
        if (getIntent().getBooleanExtra("com.evdatro.android.module.profile.viewx.AspectRatioSet", false)) {
            float target_x = getIntent().getFloatExtra("com.evdatro.android.module.profile.viewx.AspectRatioX", 0);
            float target_y = getIntent().getFloatExtra("com.evdatro.android.module.profile.viewx.AspectRatioY", 0);

            if (target_x > 0 && target_y > 0) {
                mGestureCropImageView.setTargetAspectRatio(target_x / target_y);
            } else {
                mGestureCropImageView.setTargetAspectRatio(0);
            }
        } else {
            mGestureCropImageView.setTargetAspectRatio(1);
        }

        // The output limits apply only when the flag is set and both sizes are positive; otherwise
        // neither setter is called.
        if (getIntent().getBooleanExtra("com.evdatro.android.module.profile.viewx.MaxSizeSet", false)) {
            int max_size_x = getIntent().getIntExtra("com.evdatro.android.module.profile.viewx.MaxSizeX", 0);
            int max_size_y = getIntent().getIntExtra("com.evdatro.android.module.profile.viewx.MaxSizeY", 0);

            if (max_size_x > 0 && max_size_y > 0) {
                mGestureCropImageView.setMaxResultImageSizeX(max_size_x);
                mGestureCropImageView.setMaxResultImageSizeY(max_size_y);
            }
        }

    }


    /**
     * If cropImage returns null, nothing happens and the screen stays open. Any exception,
     * including one from saving, closes the screen before setResult, so the caller receives
     * RESULT_CANCELED.
     */
    private void cropAndSaveImage() {
        try {
            Bitmap cropped_image = mGestureCropImageView.cropImage();
            if (cropped_image != null) {
                String saved_path = ImageUtils.saveBitmapToLocal(mContext, cropped_image);
                Intent intent = new Intent();
                intent.putExtra("crop_saved_path", saved_path);
                setResult(RESULT_OK, intent);

                finish();
            }
        } catch (Exception e) {
            finish();
        }
    }


}
