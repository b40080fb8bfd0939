package com.evdatro.android.module.profile.view.crop.util;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving a cropped image.
 */
public class ImageUtils {

    /**
     * Writes bitmap as a JPEG into the app's cache and returns the file's path.
     */
    public static String saveBitmapToLocal(Activity activity, Bitmap bitmap) throws IOException {
        File file = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
