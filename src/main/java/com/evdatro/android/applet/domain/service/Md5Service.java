/*
 * Checks a downloaded package by computing the MD5 of <directory>/<key>.wgt and comparing it,
 * ignoring case, with the expected hex digest. verifyLocalFile always returns a Right, with the
 * Boolean carrying the verdict. That verdict is false when the file can't be read or hashed.
 */
package com.evdatro.android.applet.domain.service;

import android.text.TextUtils;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.security.HexString;
import com.evdatro.android.unbreakable.Result;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class Md5Service {

    public Result<ModelError, Boolean> verifyLocalFile(String filePath, String fileName, String packageMd5) {
        File file = new File(filePath);
        // Example: directory ".../cache/coupon/" and key "abc" give ".../cache/coupon/abc.wgt",
        // because new File has already dropped the trailing slash.
        String localPath = file.getPath() + "/" + fileName + ".wgt";
        return Result.lift(this.verifyFileMd5(localPath, packageMd5));
    }

    private boolean verifyFileMd5(String filePath, String packageMd5) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            File file = new File(filePath);
            try (InputStream inputStream = new FileInputStream(file)) {
                byte[] buffer = new byte[4096];
                long currentSize = 0;
                long totalSize = file.length();
                int numRead = 0;
                // Reads in 4096-byte chunks until the byte count reaches the length taken at the
                // start. An interrupt stops the loop early, leaving a digest of only the bytes
                // read so far.
                while (currentSize < totalSize) {
                    if (Thread.interrupted()) {
                        break;
                    }
                    numRead = inputStream.read(buffer);
                    currentSize += numRead;
                    md5.update(buffer, 0, numRead);
                }
            }
            byte[] bytes = md5.digest();
            String md5Value = HexString.encodeBytes(bytes).unsafeGet().value;
            // Both sides are lowered before the case-insensitive compare, and a null or empty
            // expected value becomes the empty string.
            md5Value = md5Value.toLowerCase();
            String pkgMd5 = TextUtils.isEmpty(packageMd5) ? "" : packageMd5.toLowerCase();
            if (!md5Value.equalsIgnoreCase(pkgMd5)) {
                // no expected md5 given: accept the file
                if (TextUtils.isEmpty(pkgMd5)) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        // Reached only when the digests match.
        return true;
    }
}
