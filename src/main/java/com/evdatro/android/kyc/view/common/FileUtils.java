package com.evdatro.android.kyc.view.common;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Files of the KYC screens: a page layout kept in the app's assets, the liveness package written
 * for upload.
 */
public class FileUtils {

    /**
     * The text of the asset fileName, or "" when there is none.
     */
    public static String getJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Writes content to the file filePath + fileName (the path the caller reads it back from),
     * creating the folder filePath. False when it could not be written.
     */
    public static boolean writeTxtToFile(String content, String filePath, String fileName) {
        File dir = new File(filePath);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(filePath + fileName)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
