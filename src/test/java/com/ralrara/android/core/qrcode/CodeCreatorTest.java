/*
 * Draws codes with CodeCreator and decodes the bitmaps with ZXing readers, showing that each one
 * holds the text it was given. scan copies the bitmap's ARGB pixels into a luminance source and
 * binarizes it so the readers can use it.
 */
package com.ralrara.android.core.qrcode;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The collect and pay codes the screens draw read back as what was encoded.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeCreatorTest {

    private static BinaryBitmap scan(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Pixels are read row by row with a stride equal to the width, so the array holds exactly
        // w*h entries.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
    }

    @Test
    public void qrCodeAndBarCodeReadBack() throws Exception {
        String staticCode = "https://qr.example/collect?code=AB12CD34";
        Bitmap qr = CodeCreator.createQRCode(staticCode, BarcodeFormat.QR_CODE, 300, 300, true);
        // The bitmap keeps the requested 300-pixel size.
        assertEquals(300, qr.getWidth());
        assertEquals(staticCode, new QRCodeReader().decode(scan(qr)).getText());

        // Code 128 uses the overload without the trailing flag; the wide, short bitmap suits a
        // one-dimensional code.
        Bitmap bar = CodeCreator.createQRCode("28123456789012345678", BarcodeFormat.CODE_128, 600, 120);
        assertEquals("28123456789012345678", new Code128Reader().decode(scan(bar)).getText());
    }

    @Test(expected = WriterException.class)
    public void contentThatCannotBeEncodedIsAWriterException() throws Exception {
        // Empty content cannot be encoded, and the failure comes out as WriterException, not as a
        // bitmap.
        CodeCreator.createQRCode("", BarcodeFormat.QR_CODE, 100, 100, true);
    }
}
