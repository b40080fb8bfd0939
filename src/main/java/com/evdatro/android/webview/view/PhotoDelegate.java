package com.evdatro.android.webview.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.evdatro.android.webview.view.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Stateless singleton with helpers for the camera, album and video capture, and for Bitmap and
 * Base64 conversion.
 */
public class PhotoDelegate {
    private static final PhotoDelegate ourInstance = new PhotoDelegate();

    public static PhotoDelegate getInstance() {
        return ourInstance;
    }

    private PhotoDelegate() {
    }

    /**
     * From Android N a file URI shared with another app throws. A FileProvider content URI is used
     * instead, and its authority, the package name plus .provider, must match the manifest
     * provider.
     */
    public Uri getUri(Context ctx, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.e("LIB_WEBVIEW", "packageName: " + ctx.getPackageName());
            return FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".provider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public Uri getUri(Context ctx, String filePath) {
        File f = new File(filePath);
        return getUri(ctx, f);
    }

    /**
     * Returns an empty string when no cache directory is available, for example when external
     * storage is not mounted.
     */
    public String getImageCachePath(Context ctx) {
        File cacheFile = getCacheDir(ctx);
        if (cacheFile == null) {
            return "";
        }
        return cacheFile.getAbsolutePath();
    }

    public File getCacheDir(Context ctx) {
        if (Utils.hasSdcard()) {
            return ctx.getExternalCacheDir();
        } else {
            return ctx.getCacheDir();
        }
    }

    /**
     * Request codes: 10001 is the album, 10002 the camera, 10003 video.
     */
    public void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*"); //相片类型
        activity.startActivityForResult(intent, 10001);
    }

    /**
     * Returns false when the camera could not be started, so no result will come.
     */
    public boolean openCamera(Activity activity, int cameraFlag, String photoFilePath) {
        try {
            Uri photoURI = getUri(activity, new File(photoFilePath));
            Intent intentCamera = new Intent();
            intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intentCamera.putExtra("android.intent.extras.CAMERA_FACING", cameraFlag); // 0后置 1前置
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            activity.startActivityForResult(intentCamera, 10002);
            return true;
        } catch (Exception e) {
            Log.e("LIB_WEBVIEW", "启动异常：" + e.getMessage());
            return false;
        }
    }

    /**
     * Defaults to flag 1, the front camera.
     */
    public boolean openCamera(Activity activity, String photoFilePath) {
        return openCamera(activity, 1, photoFilePath);
    }

    public void openVideo(Activity self, String videoFilePath) {
        Uri videoURI = getUri(self, new File(videoFilePath));
        Intent intentVideo = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Lets the capture app read the content URI.
            intentVideo.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intentVideo.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        intentVideo.addCategory(Intent.CATEGORY_DEFAULT);
        intentVideo.putExtra(MediaStore.EXTRA_OUTPUT, videoURI);
        // Recording is capped at 10 seconds.
        intentVideo.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        intentVideo.putExtra(MediaStore.EXTRA_FULL_SCREEN, false);
        self.startActivityForResult(intentVideo, 10003);
    }


    public Bitmap getBitmapFromUri(Context ctx, Uri uri) {
        try {
            return MediaStore.Images.Media.getBitmap(ctx.getContentResolver(), uri);
        } catch (Exception e) {
            Log.e("LIB_WEBVIEW", "getBitmapFromUri error: " + e.getMessage());
            e.printStackTrace();
            // Passing this null on to bitmap2String gives null again.
            return null;
        }
    }

    public String bitmap2String(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // JPEG at quality 90. Base64 output is 4/3 of the JPEG size, with no line breaks:
                // 30,000 bytes become 40,000 characters.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

                baos.flush();
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still works
                // afterwards.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null when bitmap is null or compression throws.
        return result;
    }

    /*bitmap 与 base64string 的相互转换*/
    public Bitmap base64ToBitmap(String base64String) {
        // Expects unwrapped Base64 as bitmap2String produces it. Malformed Base64 throws
        // IllegalArgumentException, and bytes that aren't an image give a null bitmap.
        byte[] decode = Base64.decode(base64String, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }
}
