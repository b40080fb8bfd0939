/*
 * Crop screen for a picked image: initView wires the crop view, its overlay and the back and save
 * buttons. initData loads the source image from a file path or a content URI, then applies the
 * optional aspect ratio and output size limits from intent extras. Tapping save crops, writes the
 * bitmap to local storage and returns its path under crop_saved_path with RESULT_OK; every other
 * exit leaves the caller with the default cancelled result.
 */
package com.evdatro.android.module.profile.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.module.profile.view.crop.util.ImageUtils;
import com.evdatro.android.module.profile.view.crop.view.GestureCropImageView;
import com.evdatro.android.module.profile.view.crop.view.OverlayView;
import com.evdatro.android.module.profile.view.crop.view.UCropView;
import com.ralrara.android.common.util.StatusBarUtil;

import java.io.File;

public class ImageCropActivity extends BaseActivity {

	private UCropView ucrop_view;
	private GestureCropImageView mGestureCropImageView;
	private OverlayView mOverlayView;

	@Override
	protected int setResLayoutId() {
		return R.layout.activity_image_cropper;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		//设置状态栏颜色
		StatusBarUtil.setStatusBarColor(this,Color.BLACK);

		ucrop_view=findViewById(R.id.ucrop_view);
		mGestureCropImageView = ucrop_view.findViewById(R.id.image_view_crop);
		mOverlayView = ucrop_view.findViewById(R.id.view_overlay);
		findViewById(R.id.imageBack).setOnClickListener(v -> finish());
		findViewById(R.id.save_image).setOnClickListener(v->cropAndSaveImage());

		// Pinch zoom is allowed but rotation is not, so the user can only move and scale the image
		// under the frame.
		mGestureCropImageView.setScaleEnabled(true);
		mGestureCropImageView.setRotateEnabled(false);

		// Semi-transparent black outside a rectangular frame, with the frame drawn and the grid
		// lines hidden.
		mOverlayView.setDimmedColor(Color.parseColor("#AA000000"));
		mOverlayView.setOvalDimmedLayer(false);
		mOverlayView.setShowCropFrame(true);
		mOverlayView.setShowCropGrid(false);
	}
	@Override
	public boolean getWhiteTheme() {
		return false;
	}

	@Override
	protected void initData() {
		// A non-empty file path wins; only otherwise is the crop_image_uri extra used, which may
		// itself be absent.
		String imagePath = getIntent().getStringExtra("crop_image_path");
		Uri sourceUri;
		if (!TextUtils.isEmpty(imagePath)) {
			sourceUri = Uri.fromFile(new File(imagePath));
		} else {
			sourceUri = getIntent().getParcelableExtra("crop_image_uri");
		}

		// A missing source or a load failure closes the screen, so the caller receives RESULT_CANCELED.
		try {
			mGestureCropImageView.setImageUri(sourceUri);
		}  catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}

		// With the flag set, both values must be positive: X 16 and Y 9 give 16 / 9 ≈ 1.78, while
		// a missing or zero value passes 0. Without the flag the crop is locked square at 1.
		if (getIntent().getBooleanExtra("com.evdatro.android.profile.AspectRatioSet",false)) {
			float aspectRatioX = getIntent().getFloatExtra("com.evdatro.android.profile.AspectRatioX", 0);
			float aspectRatioY = getIntent().getFloatExtra("com.evdatro.android.profile.AspectRatioY", 0);
			if (aspectRatioX > 0 && aspectRatioY > 0) {
				mGestureCropImageView.setTargetAspectRatio(aspectRatioX / aspectRatioY);
			} else {
				mGestureCropImageView.setTargetAspectRatio(0);
			}
		}else{
			mGestureCropImageView.setTargetAspectRatio(1);
		}

		if (getIntent().getBooleanExtra("com.evdatro.android.profile.MaxSizeSet",false)) {
			int maxSizeX = getIntent().getIntExtra("com.evdatro.android.profile.MaxSizeX", 0);
			int maxSizeY = getIntent().getIntExtra("com.evdatro.android.profile.MaxSizeY", 0);

			// Limits are applied only as a pair; a single non-positive value leaves both at the
			// view's defaults.
			if (maxSizeX > 0 && maxSizeY > 0) {
				mGestureCropImageView.setMaxResultImageSizeX(maxSizeX);
				mGestureCropImageView.setMaxResultImageSizeY(maxSizeY);
			}
		}
	}

	private void cropAndSaveImage() {
		try {
			Bitmap bitmap = mGestureCropImageView.cropImage();
			// A null bitmap keeps the screen open with no result set, whereas an exception during
			// cropping or saving closes it without a result.
			if (bitmap!=null){
				String headerPath = ImageUtils.saveBitmapToLocal(mContext, bitmap);
				Intent data=new Intent();
				data.putExtra("crop_saved_path",headerPath);
				setResult(RESULT_OK,data);
				finish();
			}
		} catch (Exception e) {
			finish();
		}
	}
}
