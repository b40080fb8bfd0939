package com.evdatro.android.module.blink.domain.uitls;

import android.content.Context;
import android.graphics.Bitmap;

import com.evdatro.android.module.blink.BLinkManager;
import com.evdatro.android.module.blink.domain.entity.EIDResult;
import com.evdatro.android.module.blink.domain.repo.impl.BlinkEmiratesIDRepoImpl;
import com.microblink.image.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Images of scanned documents: to Bitmap, and saved as JPEG in the app's cache.
 */
public class BlinkImageUtils {

    public static Bitmap transformImage(Image image) {
        return image == null ? null : image.convertToBitmap();
    }

    /**
     * Writes bitmap as cache/blink/{name}.jpg; a failed write throws UncheckedIOException.
     */
    public static File saveBitmap2File(String name, Bitmap bitmap, Context context) {
        File dir = new File(context.getCacheDir(), "blink");
        dir.mkdirs();
        File file = new File(dir, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    /**
     * Saves the card's front and back (either may be null) and hands them, with eidResult, to
     * listener.onEIDSuccess; as BlinkEmiratesIDRepoImpl.saveBitmapToFile does for a scan.
     */
    public static void saveBitmapToFile(Context context, Bitmap front, Bitmap back, EIDResult eidResult, BLinkManager.BlinkPassportListener listener) {
        new BlinkEmiratesIDRepoImpl().saveBitmapToFile(context, front, back, eidResult, listener);
    }
}
