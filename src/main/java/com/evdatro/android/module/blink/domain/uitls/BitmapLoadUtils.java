/*
 * Reads an image Uri on the background executor, optionally downsampled by a power of two. The
 * bitmap or the error is then posted to the callback on the UI executor.
 */
package com.evdatro.android.module.blink.domain.uitls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image of the gallery off the main thread and answers on it.
 */
public class BitmapLoadUtils {

    /**
     * Both methods are invoked through UIExecutor, never on the background thread.
     */
    public interface BitmapLoadCallback {
        void onBitmapLoaded(Bitmap bitmap);

        void onFailure(Exception error);
    }

    /**
     * requiredWidth and requiredHeight bound the decoded size; 0 keeps the full size.
     */
    public static void decodeBitmapInBackground(Context context, Uri uri, int requiredWidth, int requiredHeight, BitmapLoadCallback callback) {
        BackendExecutor.submit(() -> {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                if (requiredWidth > 0 && requiredHeight > 0) {
                    // A bounds-only pass reads the image size without allocating pixels.
                    options.inJustDecodeBounds = true;
                    try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                        BitmapFactory.decodeStream(in, null, options);
                    }
                    int sample = 1;
                    // Doubles the sample while the halved image still meets both bounds: 4000x3000
                    // with bounds 1000x750 goes 1, 2, 4, stops before 8, and decodes at 1000x750.
                    while (options.outWidth / (sample * 2) >= requiredWidth && options.outHeight / (sample * 2) >= requiredHeight) {
                        sample *= 2;
                    }
                    // Fresh options drop inJustDecodeBounds, so the next pass decodes pixels.
                    options = new BitmapFactory.Options();
                    options.inSampleSize = sample;
                }
                Bitmap bitmap;
                // A second stream is opened because the bounds pass consumed and closed the first
                // one.
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                }
                // decodeStream returns null for data it cannot decode, and this routes that case
                // to onFailure.
                if (bitmap == null) {
                    throw new IOException("cannot decode " + uri);
                }
                UIExecutor.submit(() -> callback.onBitmapLoaded(bitmap));
            } catch (IOException | RuntimeException e) {
                UIExecutor.submit(() -> callback.onFailure(e));
            }
        });
    }
}
