/*
 * Turns views and drawables into ARGB_8888 bitmaps and writes bitmaps to files. save is the single
 * writer. save2Album builds a time-named path in the public Pictures folder, calls save, and
 * broadcasts a media scan only when that save succeeded. Null inputs give null or false rather
 * than an exception.
 */
package com.evdatro.lego.android.base.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap capture and saving.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Draws the view as laid out now, at its own size.
     */
    public static Bitmap view2Bitmap(View view) {
        if (view == null) {
            return null;
        }
        // Clamped to at least 1 px because createBitmap rejects a zero size, so a view not yet
        // laid out gives a 1x1 bitmap.
        int width = Math.max(view.getWidth(), 1);
        int height = Math.max(view.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            // The background goes onto the canvas first, so the view's own drawing lands on top of
            // it.
            background.draw(canvas);
        }
        view.draw(canvas);
        return bitmap;
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Returns the drawable's own bitmap without redrawing, so the caller and the drawable hold
        // the same object.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size reports -1, for example a plain color, and becomes
        // 1x1.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the canvas before draw, or the drawable paints into whatever bounds it
        // had before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap to filePath (parent folders made as needed). False when it can't.
     */
    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format) {
        if (src == null || filePath == null) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        // Missing parent folders are created here, and the save fails when they still can't be
        // made.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (OutputStream os = new FileOutputStream(file)) {
            // Quality 100, which lossless PNG ignores. compress's own result is returned, and
            // try-with-resources closes the stream either way.
            return src.compress(format, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Saves into the public Pictures folder, under this app's package name, and tells the media
     * scanner. Returns the file, or null when it could not be written.
     */
    @SuppressWarnings("deprecation")
    public static File save2Album(Bitmap src, Bitmap.CompressFormat format) {
        if (src == null) {
            return null;
        }
        // JPEG gets "jpg". Other formats use their lower-cased enum name, so PNG gives "png".
        String suffix = format == Bitmap.CompressFormat.JPEG ? "jpg" : format.name().toLowerCase();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Utils.getApp().getPackageName());
        // The file name is the current time in milliseconds plus the suffix.
        File file = new File(dir, System.currentTimeMillis() + "." + suffix);
        if (!save(src, file.getAbsolutePath(), format)) {
            return null;
        }
        // The scan broadcast lets gallery apps pick up the new file.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        Utils.getApp().sendBroadcast(intent);
        return file;
    }
}
