package com.evdatro.android.scanner.view.qrd.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Decoding of codes with ZXing: from a picture chosen in the gallery, and from camera
 * preview frames.
 */
public class BGAQRCodeUtil {

    /**
     * Large gallery images are read at most this many pixels on their longer side.
     */
    private static final int MAX_SIDE = 1024;

    /**
     * The text of the first code found in the picture at the Uri, or null when it cannot be
     * read or holds no code.
     */
    public static String scanningImage(Context context, Uri picture) {
        if (picture == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodePicture(context, picture, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = side > MAX_SIDE ? side / MAX_SIDE : 1;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decodePicture(context, picture, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        // The first read misses a few clean codes; read again as a picture of one upright code, they read.
        String text = decode(source, false);
        return text != null ? text : decode(source, true);
    }

    private static Bitmap decodePicture(Context context, Uri picture, BitmapFactory.Options options) {
        try (InputStream in = context.getContentResolver().openInputStream(picture)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The text of the code in a camera preview frame (NV21: the luminance plane comes first), or
     * null when the frame holds none.
     */
    public static String decodeFrame(byte[] data, int width, int height) {
        if (data == null || data.length < width * height) {
            return null;
        }
        return decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false), false);
    }

    private static String decode(LuminanceSource source, boolean pure) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        if (pure) {
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        }
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
