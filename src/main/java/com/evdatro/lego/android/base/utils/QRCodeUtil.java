package com.evdatro.lego.android.base.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Square QR code bitmaps.
 */
public final class QRCodeUtil {

    private QRCodeUtil() {
    }

    /**
     * A size x size QR code of content. errorCorrection is a level name ("L", "M", "Q", "H") and
     * margin the quiet zone in modules. A background bitmap, when given, is drawn under the code
     * (light modules show it); a logo is drawn centred at logoPercent (0..1) of the width.
     * Returns null when the content can't be encoded.
     */
    public static Bitmap createQRCodeBitmap(String content, int size, String characterSet, String errorCorrection,
                                            int margin, int colorBlack, int colorWhite,
                                            Bitmap logoBitmap, Bitmap backgroundBitmap, float logoPercent) {
        if (content == null || content.isEmpty() || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        if (characterSet != null && !characterSet.isEmpty()) {
            hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        }
        if (errorCorrection != null && !errorCorrection.isEmpty()) {
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.valueOf(errorCorrection));
        }
        hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        int[] pixels = new int[size * size];
        boolean hasBackground = backgroundBitmap != null;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? colorBlack : (hasBackground ? 0 : colorWhite);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        if (hasBackground) {
            Bitmap composed = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(composed);
            canvas.drawBitmap(backgroundBitmap, null, new Rect(0, 0, size, size), null);
            canvas.drawBitmap(bitmap, 0, 0, null);
            bitmap = composed;
        }
        if (logoBitmap != null && logoPercent > 0 && logoPercent <= 1) {
            float logoSize = size * logoPercent;
            float left = (size - logoSize) / 2f;
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(logoBitmap, null, new RectF(left, left, left + logoSize, left + logoSize), null);
        }
        return bitmap;
    }
}
