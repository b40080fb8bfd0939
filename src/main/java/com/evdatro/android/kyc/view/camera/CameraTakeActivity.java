/*
 * Camera screen that photographs a document, crops the photo to the on-screen frame and hands it
 * back to the caller. The caller supplies the output path and a content type through intent
 * extras, and initData uses the type to pick the hint, the background and the frame height.
 * Tapping the shutter stops the preview, focuses and takes a picture. A worker thread then writes
 * the JPEG to a temp file, crops it into the output file and shows the result. Confirm writes the
 * bitmap to the output file again and finishes with RESULT_OK, cancel returns to the live preview,
 * and mCropBitmap is shared by the worker, UI and confirm threads.
 */
package com.evdatro.android.kyc.view.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.kyc.view.R;
import com.evdatro.android.kyc.view.camera.util.ImageUtil;
import com.evdatro.android.kyc.view.common.Utility;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.pagedyn.domain.PageDyn;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.view.PaybyIconfontTextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraTakeActivity extends BaseActivity implements PageDyn, View.OnClickListener {

    /**
     * Supplies this page's dynamic strings, such as the permission hint looked up by key.
     */
    private final PageDynDelegate pageDynDelegate = new PageDynDelegate(this);

    public static final String CONTENT_TYPE_GENERAL = "general";
    public static final String CONTENT_TYPE_ID_CARD_FRONT = "IDCardFront";
    public static final String CONTENT_TYPE_ID_CARD_BACK = "IDCardBack";
    public static final String CONTENT_TYPE_PASSPORT = "passport";
    public static final String CONTENT_TYPE_BANK_CARD = "bankCard";
    /**
     * Intent extra keys the caller uses; KEY_CONTENT_TYPE is also put on the returned result.
     */
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_CAMERA = 800;
    private static final int PERMISSIONS_EXTERNAL_STORAGE = 801;
    private CameraPreview cameraPreview;
    /**
     * Subtracted from window coordinates in crop so screen positions line up with the preview.
     */
    private int statusBarHeight;
    private PaybyIconfontTextView ivTakePhoto;
    private PaybyIconfontTextView ivClose;
    private PaybyIconfontTextView ivPhotoTaked;
    /**
     * Stays null when the caller passes no output path.
     */
    private File outputFile;
    /**
     * The last cropped photo; null means there is nothing to confirm.
     */
    private Bitmap mCropBitmap;
    private String contentType;
    private ImageView ivScanner;
    private View ivPhotoTakedBg;
    private ImageView ivDisplay;
    private TextView tvHint;
    private ImageView cancelButton;
    private ImageView confirmButton;
    private RelativeLayout rlDisplayPhotoPreview;
    private ImageView ivBg;
    private RelativeLayout rlPhotoOperator;

    @Override

    protected int setResLayoutId() {
        return R.layout.kyc_id_camera_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        cameraPreview = findViewById(R.id.camera_preview);
        ivClose = findViewById(R.id.iv_close);
        tvHint = findViewById(R.id.tv_hint);
        rlDisplayPhotoPreview = findViewById(R.id.rl_display_photo_preview);
        ivDisplay = findViewById(R.id.iv_display);
        ivBg = findViewById(R.id.iv_bg);
        ivScanner = findViewById(R.id.iv_scanner);
        ivPhotoTakedBg = findViewById(R.id.iv_photo_taked_bg);
        ivPhotoTaked = findViewById(R.id.iv_photo_taked);
        ivTakePhoto = findViewById(R.id.iv_take_photo);
        rlPhotoOperator = findViewById(R.id.rl_photo_operator);
        cancelButton = findViewById(R.id.cancel_button);
        confirmButton = findViewById(R.id.confirm_button);


        ivClose.setOnClickListener(this);
        ivTakePhoto.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // The delegate is attached before the permission check below.
        pageDynDelegate.onCreate(this);
        statusBarHeight = getStatusBarHeight();

        // Permission is requested only when it is missing; on a grant, onRequestPermissionsResult
        // starts the preview.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that CheckClickUtil judges too quick are ignored, which keeps the shutter from
        // firing twice.
        if (CheckClickUtil.isFastClick()) {
            return;
        }

        if (v.getId() == R.id.iv_close) {
            finish();
        } else if (v.getId() == R.id.cancel_button) {
            setTakePhotoLayout();
        } else if (v.getId() == R.id.confirm_button) {
            // The shutter is shown again and the confirm/cancel bar hidden before the background
            // save starts.
            ivTakePhoto.setVisibility(View.VISIBLE);
            rlPhotoOperator.setVisibility(View.GONE);
            doConfirmResult();
        } else if (v.getId() == R.id.iv_take_photo) {
            // The preview is disabled and stopped before focusing so no further input reaches it
            // while a capture is running.
            cameraPreview.setEnabled(false);
            cameraPreview.onStop();
            cameraPreview.focus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    // If focus fails, no picture is taken and the screen goes back to the live
                    // preview.
                    if (success) {
                        cameraPreview.takePhoto(new Camera.PictureCallback() {
                            @Override
                            public void onPictureTaken(final byte[] data, final Camera camera) {
                                camera.getParameters().getPreviewSize();
                                // Stopping the preview freezes the image while the photo is being
                                // processed.
                                camera.stopPreview();
                                if (cameraPreview != null) {
                                    cameraPreview.setPreview(false);
                                }
                                // Decoding, cropping and file writes run off the UI thread; views
                                // are touched only through runOnUiThread.
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            // The rotation is read from the raw JPEG bytes; crop
                                            // uses it to swap axes and turn the result upright.
                                            int rotation = ImageUtil.getOrientation(data);
                                            File tempFile = File.createTempFile(String.valueOf(System.currentTimeMillis()), "jpg");
                                            FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                                            fileOutputStream.write(data);
                                            fileOutputStream.flush();
                                            fileOutputStream.close();
                                            // crop writes the cropped image to outputFile and
                                            // returns the bitmap, or null if an IOException
                                            // occurred.
                                            mCropBitmap = crop(outputFile, tempFile, rotation);
                                            // If the temp file cannot be deleted now, it is marked
                                            // for deletion when the VM exits.
                                            boolean deleteFilteFlag = tempFile.delete();
                                            if (!deleteFilteFlag) {
                                                tempFile.deleteOnExit();
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // A null crop counts as failure and sends the user
                                                    // back to the preview.
                                                    if (mCropBitmap == null) {
                                                        setTakePhotoLayout();
                                                        return;
                                                    }
                                                    ivDisplay.setImageBitmap(mCropBitmap);
                                                    setCropLayout();
                                                }
                                            });
                                        } catch (FileNotFoundException e) {
                                            // Either kind of I/O failure restores the preview
                                            // layout on the UI thread.
                                            resetTakePhotoLayoutOnUiThread();
                                        } catch (IOException e) {
                                            resetTakePhotoLayoutOnUiThread();
                                        }
                                    }
                                }).start();
                            }
                        });
                    } else {
                        resetTakePhotoLayoutOnUiThread();
                    }
                }
            });
        }
    }

    private void setCropLayout() {
        rlPhotoOperator.setVisibility(View.VISIBLE);
        ivPhotoTakedBg.setVisibility(View.VISIBLE);
        ivPhotoTaked.setVisibility(View.VISIBLE);
        ivDisplay.setVisibility(View.VISIBLE);
        ivTakePhoto.setVisibility(View.GONE);
    }

    /**
     * For callers on background threads; setTakePhotoLayout touches views and must run on the UI
     * thread.
     */
    private void resetTakePhotoLayoutOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTakePhotoLayout();
            }
        });
    }

    private void setTakePhotoLayout() {
        // Clearing the crop first means confirm can never save a photo from an earlier attempt.
        mCropBitmap = null;
        cameraPreview.onStart();
        cameraPreview.startPreview();
        cameraPreview.setEnabled(true);
        rlPhotoOperator.setVisibility(View.GONE);
        ivPhotoTakedBg.setVisibility(View.GONE);
        ivPhotoTaked.setVisibility(View.GONE);
        ivDisplay.setImageDrawable(null);
        ivDisplay.setVisibility(View.VISIBLE);
        ivTakePhoto.setVisibility(View.VISIBLE);
    }

    /**
     * Returns idCardBack.jpg in the external cache for back-of-card, and idCardFront.jpg for every
     * other type. contentType must already be set by initData, because a Java switch on a null
     * string throws.
     */
    private File getOriginalFile() {
        switch (contentType) {
            case CONTENT_TYPE_ID_CARD_FRONT:
                return new File(this.getExternalCacheDir(), "idCardFront.jpg");
            case CONTENT_TYPE_ID_CARD_BACK:
                return new File(this.getExternalCacheDir(), "idCardBack.jpg");
            default:
            case CONTENT_TYPE_GENERAL:
                return new File(this.getExternalCacheDir(), "idCardFront.jpg");
        }
    }


    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                PERMISSIONS_REQUEST_CAMERA);

    }


    /**
     * Converts an NV21 camera frame to a JPEG at quality 100 and decodes it into a Bitmap. Returns
     * null if compression fails; the input length is only the initial buffer capacity.
     */
    public Bitmap getBitmapFromByte(final byte[] temp, int width, int height) {
        YuvImage image = new YuvImage(temp, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream os = new ByteArrayOutputStream(temp.length);
        if (!image.compressToJpeg(new Rect(0, 0, width, height), 100, os)) {
            return null;
        }
        byte[] tmp = os.toByteArray();
        Bitmap bmp = BitmapFactory.decodeByteArray(tmp, 0, tmp.length);
        return bmp;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The null check covers lifecycle calls that arrive before initView has found the view.
        if (cameraPreview != null)
            cameraPreview.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (cameraPreview != null)
            cameraPreview.onStop();
    }

    @Override
    protected void initData() {
        String outputFilePath = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        if (outputFilePath != null) {
            outputFile = new File(outputFilePath);
        }

        contentType = getIntent().getStringExtra(KEY_CONTENT_TYPE);
        // A missing type becomes general; an unknown type takes the default branch, which shares
        // general's hint and background.
        if (contentType == null) {
            contentType = CONTENT_TYPE_GENERAL;
        }
        switch (contentType) {
            case CONTENT_TYPE_ID_CARD_FRONT:
                tvHint.setText(StringResource.getStringByKey("/sdk/kyc/camera/front_hint",R.string.kyc_camera_front_hint));
                ivBg.setImageResource(R.drawable.preview_front_bg);
                break;
            case CONTENT_TYPE_ID_CARD_BACK:
                tvHint.setText(StringResource.getStringByKey("/sdk/kyc/camera/back_hint",R.string.kyc_camera_back_hint));
                ivBg.setImageResource(R.drawable.preview_back_bg);
                break;
            case CONTENT_TYPE_PASSPORT:
                // Only the passport frame is resized, to 234dp high; the other types keep the
                // layout's height.
                ViewGroup.LayoutParams layoutParams = rlDisplayPhotoPreview.getLayoutParams();
                layoutParams.height = MeasureUtil.dip2px(234);
                rlDisplayPhotoPreview.setLayoutParams(layoutParams);
                tvHint.setText(StringResource.getStringByKey("kyc_camera_passport_hint",R.string.kyc_camera_passport_hint));
                ivBg.setImageResource(R.drawable.preview_passport_bg);
                break;
            default:
            case CONTENT_TYPE_GENERAL:
                tvHint.setText(StringResource.getStringByKey("/sdk/kyc/camera/front_hint",R.string.kyc_camera_front_hint));
                ivBg.setImageResource(R.drawable.preview_front_bg);
                break;
        }
    }

    /**
     * Overwrites outputFile at JPEG quality 100, replacing the quality-80 file crop wrote. An
     * IOException is only logged; the result is set and the activity finishes in either case.
     */
    private void doConfirmResult() {

        new Thread() {
            @Override
            public void run() {
                super.run();

                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(outputFile);
                    mCropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                // Only the content type goes back; the image is read from the path the caller
                // provided.
                intent.putExtra(KEY_CONTENT_TYPE, contentType);
                setResult(RESULT_OK, intent);
                finish();
            }
        }.start();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSIONS_REQUEST_CAMERA: {
                // An empty grantResults array, which Android returns when the request is
                // interrupted, is treated as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cameraPreview.startPreview();
                } else {
                    String requestHint = pageDynDelegate.getStringByKey("/sdk/kyc/camera/permission_request_hint");
                    // When the page's dynamic string is empty, the bundled permission message is
                    // used instead.
                    if (TextUtils.isEmpty(requestHint)) {
                        requestHint = getString(R.string.kyc_camera_permission_required);
                    }
                    Utility.showToast(getApplicationContext(), requestHint);
                }
                break;
            }
        }
    }

    @Override
    public void onBeginLoadStaticUIElement() {

    }

    @Override
    public void onFinishLoadStaticUIElement() {

    }

    @Override
    public PageID pageId() {
        // Identifies this screen to the PageDyn framework; keys such as
        // "/sdk/kyc/camera/permission_request_hint" share this prefix.
        return PageID.with("/sdk/kyc/camera");
    }

    @Override
    public void updateUIElements(Result<ModelError, StaticUIElement> result) {

    }


    /**
     * Reads the system status_bar_height dimension; getIdentifier returns 0 when it is not found,
     * and then the height is 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Maps ivDisplay's on-screen frame onto the captured image, decodes only that region at half
     * size, rotates it upright and writes it to outFile as a quality-80 JPEG. Returns the bitmap,
     * or null on IOException.
     */
    private Bitmap crop(File outFile, File src, int rotation) {
        FileOutputStream fileOutputStream;
        Bitmap resultBitmap = null;
        try {
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(src.getAbsolutePath(), true);
            Rect previewFrame = cameraPreview.getPreviewFrame();
            // For 90 or 270 degree rotations the decoder's width and height are swapped so they
            // describe the upright image.
            int width = rotation % 180 == 0 ? decoder.getWidth() : decoder.getHeight();
            int height = rotation % 180 == 0 ? decoder.getHeight() : decoder.getWidth();

            int[] location = new int[2];
            ivDisplay.getLocationInWindow(location);
            // The frame's window y minus the status bar height gives its position in the same
            // space as the preview.
            int top = location[1] - statusBarHeight;
            int bottom = top + ivDisplay.getHeight();
            int left = location[0];
            int right = left + ivDisplay.getWidth();
            // Map the on-screen frame onto the captured image, with a small margin
            top = top * height / previewFrame.height() * previewFrame.height() / cameraPreview.getHeight() - MeasureUtil.dip2px(5);
            bottom = bottom * height / previewFrame.height() * previewFrame.height() / cameraPreview.getHeight() + MeasureUtil.dip2px(5);
            left = left * width / previewFrame.width() * previewFrame.width() / cameraPreview.getWidth() - MeasureUtil.dip2px(5);
            right = right * width / previewFrame.width() * previewFrame.width() / cameraPreview.getWidth() + MeasureUtil.dip2px(5);

            Rect rect = new Rect();
            rect.left = left;
            rect.top = top;
            rect.right = right;
            rect.bottom = bottom;
            // For sideways photos the rect is centered on the raw image with width and height
            // swapped. For example, a 4000x3000 image and a rect 1000 wide and 600 tall give left
            // 1700, top 1000, right 2300 and bottom 2000.
            if (rotation % 180 == 90) {
                int cx = decoder.getWidth() / 2;
                int cy = decoder.getHeight() / 2;
                int tmp0 = rect.height();
                int tmp1 = rect.width();
                rect.left = cx - tmp0 / 2;
                rect.top = cy - tmp1 / 2;
                rect.right = cx + tmp0 / 2;
                rect.bottom = cy + tmp1 / 2;
                // sort() swaps any inverted edges so left is at most right and top at most bottom.
                rect.sort();
            }


            final int maxPreviewImage = 2560;
            // Decode region
            BitmapFactory.Options options = new BitmapFactory.Options();
            int regionSize = Math.min(decoder.getWidth(), decoder.getHeight());
            int sampleSize = Math.min(regionSize, maxPreviewImage);
            // inSampleSize 2 decodes the region at half its width and half its height.
            options.inSampleSize = 2;
            options.inScaled = true;
            options.inDensity = Math.max(options.outWidth, options.outHeight);
            options.inTargetDensity = sampleSize;

            resultBitmap = decoder.decodeRegion(rect, options);
            decoder.recycle();
            // createBitmap can return the same instance, so the original is recycled only when a
            // new bitmap was made.
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                Bitmap dstBitmap = Bitmap.createBitmap(resultBitmap, 0, 0, resultBitmap.getWidth(), resultBitmap.getHeight(), matrix, false);
                if (resultBitmap != dstBitmap) {
                    resultBitmap.recycle();
                    resultBitmap = dstBitmap;
                }
            }
            // The output file is created if missing before the JPEG is written into it.
            if (!outFile.exists()) {
                outFile.createNewFile();
            }
            fileOutputStream = new FileOutputStream(outFile);
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            // Returning null here makes the caller restore the preview instead of showing a crop.
            e.printStackTrace();
            return null;
        }
        return resultBitmap;
    }

}
