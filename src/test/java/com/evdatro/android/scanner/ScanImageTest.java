package com.evdatro.android.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evdatro.android.scanner.view.R;
import com.evdatro.android.scanner.view.ScanListener;
import com.evdatro.android.scanner.view.ScanQrdActivity;
import com.evdatro.android.scanner.view.ScannerLauncher;
import com.evdatro.android.scanner.view.qrd.model.PayByScanResult;
import com.evdatro.lego.android.base.utils.Utils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Scanning a QR image picked from the album on the scanner: a clean picture of a code is read and
 * handed on; an image without a code says so and hands nothing. (A code scanned from the host's home
 * and paid is CollectMoneyTest's.)
 */
@RunWith(RobolectricTestRunner.class)
public class ScanImageTest {
    private final List<String> scanned = new ArrayList<>();

    @Before
    public void storageMayBeRead() {
        Utils.init(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void aCleanPictureOfACodeIsReadAndHanded() throws Exception {
        // A collect code that ZXing's first read misses on a clean picture.
        String code = "https://qr.merchant-scan.example/collect?BIZ_TYPE=101&ft=2c0c19354d926946d99d";

        pick(openScanner(), image(code, true));

        assertEquals(Collections.singletonList(code), scanned);
    }

    @Test
    public void anImageWithoutACodeIsReportedAndNothingIsHanded() throws Exception {
        ScanQrdActivity scanner = openScanner();

        pick(scanner, image("no code here", false));

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.scan_nothing), ShadowToast.getTextOfLatestToast());
        assertTrue(scanned.isEmpty());
    }

    private ScanQrdActivity openScanner() {
        Activity host = Robolectric.setupActivity(Activity.class);
        ScannerLauncher.launch(host, new ScanListener() {
            @Override
            public void onScanSucess(PayByScanResult result) {
                scanned.add(result.getValue());
            }

            @Override
            public void onScanFail(String ex) {
            }

            @Override
            public void onScanCancled() {
            }
        });
        return Robolectric.buildActivity(ScanQrdActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /** Taps the album button and picks the image at path in the album screen it opens. */
    public static void pick(ScanQrdActivity scanner, String path) {
        scanner.findViewById(R.id.layoutSelect).performClick();
        Intent album = shadowOf(scanner).getNextStartedActivity();
        assertEquals("com.evdatro.android.module.profile.view.ImageSelectorActivity", album.getComponent().getClassName());
        shadowOf(scanner).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("image_data_single", Uri.fromFile(new File(path))));
    }

    /** A PNG of a QR code holding text, or of a blank page. */
    public static String image(String text, boolean withCode) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                img.setRGB(x, y, withCode && code.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File f = File.createTempFile("album", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        ImageIO.write(img, "png", f);
        return f.getPath();
    }
}
