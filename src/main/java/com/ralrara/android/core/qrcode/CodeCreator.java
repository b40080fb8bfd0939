package com.ralrara.android.core.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

/**
 * Black-on-white code bitmaps (QR codes and CODE-128 bar codes), encoded by ZXing.
 */
public class CodeCreator {

    /**
     * With the format's usual quiet zone.
     */
    public static Bitmap createQRCode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return createQRCode(contents, format, width, height, false);
    }

    /**
     * A width x height bitmap of the code; noMargin leaves the quiet zone out, so the code fills
     * the bitmap.
     */
    public static Bitmap createQRCode(String contents, BarcodeFormat format, int width, int height, boolean noMargin) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        if (noMargin) {
            hints.put(EncodeHintType.MARGIN, 0);
        }
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(contents, com.google.zxing.BarcodeFormat.valueOf(format.name()), width, height, hints);
        } catch (com.google.zxing.WriterException | IllegalArgumentException e) {
            throw new WriterException(e);
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
