/*
 * Downloads a package from a URL into <dir>/<name>.wgt, reports progress to an optional listener,
 * and then checks the file's MD5 against an expected checksum. On a mismatch or any exception, the
 * partial file is deleted and null is returned; otherwise the file is returned. Both download
 * methods share the checksum step through matchesChecksum, which uses getFileMD5 and
 * bytesToHexString. They differ in how they connect, when onStartDownload fires and how they
 * create the folder.
 */
package com.evdatro.android.applet.domain;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;

public class FileDownloadUtil {
    private static final String TAG = "FileDownloadUtil";

    /**
     * Listener order on success is onStartDownload after the connection and the output file are
     * open, then one progress call per chunk, then onDownloadSuccess. A failure before that point
     * calls onDownloadFail without a prior onStartDownload.
     */
    public static File downloadFile(long pkgSize, String pkgChecksum, String downLoadUrl, String downLoadFilePath, String downloadFileName, OnDownloadListener downloadListener) {
        File resultFile = null;
        URLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            long startTime = System.currentTimeMillis();
            Log.i("DOWNLOAD", "startTime=" + startTime);
            URL myURL = new URL(downLoadUrl);
            conn = myURL.openConnection();
            conn.connect();
            is = conn.getInputStream();
            // The server's length, which is -1 when unknown, is only logged; progress uses the
            // caller's pkgSize as the total.
            long contentSize = conn.getContentLength();
            long totalSize = pkgSize;
            Log.e(TAG, "downloadFile: contentSize: " + conn.getContentLength() + ", pkgSize: " + pkgSize);
            //如果目标文件夹不存在，先创建它
            File dir = new File(downLoadFilePath);
            if (!dir.exists()) {
                // mkdirs also creates missing parent folders; if creation fails, the
                // FileOutputStream below throws and the catch block handles it.
                dir.mkdirs();
            }
            // The .wgt suffix is always added; for example, folder /data/x and name abc give
            // /data/x/abc.wgt.
            resultFile = new File(dir.getPath() + "/" + downloadFileName + ".wgt");

            fos = new FileOutputStream(resultFile);

            byte[] buf = new byte[1024];
            int len = 0;
            int downLoadFileSize = 0;
            if (downloadListener != null) {
                downloadListener.onStartDownload();
            }
            // If every read fills the 1024-byte buffer, a 2500-byte body reports progress 1024,
            // 2048 and 2500 against pkgSize.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                downLoadFileSize = downLoadFileSize + len;
                if (downloadListener != null) {
                    downloadListener.onDownloadProgress(downLoadFileSize, totalSize);
                }

            }
            Log.e(TAG, "downloadFile success: " + resultFile.getPath());
            // Both streams are closed before hashing so that every written byte is on disk when
            // the MD5 is computed.
            is.close();
            fos.close();
            // On a checksum mismatch the method deletes the file, reports failure and returns
            // null; the finally block still runs.
            if (!matchesChecksum(resultFile, pkgChecksum)) {
                Log.e(TAG, "downloadFile checksum mismatch: " + resultFile.getPath());
                resultFile.delete();
                if (downloadListener != null) {
                    downloadListener.onDownloadFail();
                }
                return null;
            }
            if (downloadListener != null) {
                downloadListener.onDownloadSuccess();
            }
        } catch (Exception ex) {
            // Any exception, including a malformed URL, an I/O error or an exception thrown by the
            // listener, deletes the partial file and makes the method return null.
            Log.e("DOWNLOAD", "error: " + ex.getMessage(), ex);
            if (resultFile != null) {
                resultFile.delete();
                resultFile = null;
            }
            if (downloadListener != null) {
                downloadListener.onDownloadFail();
            }
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "downloadFile close input: " + e.getMessage());
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "downloadFile close output: " + e.getMessage());
            }
            // Only HTTP connections are disconnected; for other URL schemes the streams are just
            // closed.
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
        }
        Log.e(TAG, "downloadFile finally: " + resultFile);
        return resultFile;
    }

    /**
     * This variant casts the connection to HttpURLConnection, so a non-HTTP URL ends in the catch
     * block. It calls onStartDownload before connecting and flushes after every 4096-byte chunk.
     */
    public static File downloadFile1(long pkgSize, String pkgChecksum, String downLoadUrl, String downLoadFilePath, String downloadFileName, OnDownloadListener downloadListener) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        File resultFile = null;
        Log.e(TAG, "downloadFile: start download file");
        try {
            if (downloadListener != null) {
                downloadListener.onStartDownload();
            }
            URL url = new URL(downLoadUrl);

            HttpURLConnection urlURLConnection = (HttpURLConnection) url.openConnection();
            inputStream = urlURLConnection.getInputStream();
            Log.e(TAG, "downloadFile: streamSize: " + urlURLConnection.getContentLength() + ", pkgSize: " + pkgSize);
            long contentSize = pkgSize;
            long hasDownloadSize = 0L;
            String savePath = downLoadFilePath;
            File dir = new File(savePath);
            if (!dir.exists()) {
                // mkdir creates only the last folder level; if a parent is missing, opening the
                // output stream fails and the download reports failure.
                dir.mkdir();
            }
            String savePathFileName = dir.getPath() + "/" + downloadFileName + ".wgt";
            resultFile = new File(savePathFileName);
            Log.e(TAG, "resultFile: " + resultFile.getPath());

            // createNewFile returns false for an existing file, which is harmless because
            // FileOutputStream then truncates it.
            resultFile.createNewFile();
            fileOutputStream = new FileOutputStream(resultFile);

            byte[] bytes = new byte[4096];
            int len = -1;
            if (downloadListener != null) {
                // Sends an initial report of (0, pkgSize) before any bytes arrive.
                downloadListener.onDownloadProgress(hasDownloadSize, contentSize);

            }
            while ((len = inputStream.read(bytes)) != -1) {
                hasDownloadSize += len;
                fileOutputStream.write(bytes, 0, len);
                fileOutputStream.flush();
                if (downloadListener != null) {
                    downloadListener.onDownloadProgress(hasDownloadSize, contentSize);
                }
            }
            fileOutputStream.close();
            // Set to null so that the finally block does not close the stream a second time.
            fileOutputStream = null;
            if (!matchesChecksum(resultFile, pkgChecksum)) {
                Log.e(TAG, "downloadFile checksum mismatch: " + resultFile.getPath());
                resultFile.delete();
                if (downloadListener != null) {
                    downloadListener.onDownloadFail();
                }
                return null;
            }
            if (downloadListener != null) {
                downloadListener.onDownloadSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "downloadFile error 1: " + e.getMessage());
            if (resultFile != null) {
                resultFile.delete();
                resultFile = null;
            }
            if (downloadListener != null) {
                downloadListener.onDownloadFail();
            }
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "downloadFile error 2: " + e.getMessage());
                // A close failure here also reports onDownloadFail, independently of the outcome
                // reported earlier.
                if (downloadListener != null) {
                    downloadListener.onDownloadFail();
                }
            }
        }
        return resultFile;
    }

    /**
     * Compares case-insensitively after trimming the expected value, so " 0A1B..." matches
     * "0a1b...". A null expected value or an unreadable file always counts as a mismatch.
     */
    private static boolean matchesChecksum(File file, String expected) {
        String actual = getFileMD5(file);
        return actual != null && expected != null && actual.equalsIgnoreCase(expected.trim());
    }

    public static String getFileMD5(File file) {
        // Missing files and directories yield null, which matchesChecksum treats as a mismatch.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The 16-byte MD5 digest becomes a 32-character lowercase hex string.
        return bytesToHexString(digest.digest());
    }

    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder();
        // Returns null for a null or empty array rather than an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking gives the unsigned value, so byte -1 becomes 255, which is written as ff.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Single-digit values are padded, so 10 gives a and is written as 0a, keeping two
            // characters per byte.
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Progress receives the bytes written so far and the caller-supplied pkgSize, not the server's
     * content length.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess();

        /**
         * @param fileSize 已下载文件大小
         * @param allSize  总下载文件大小
         */
        void onDownloadProgress(long fileSize, long allSize);

        void onDownloadFail();

        void onStartDownload();
    }

}
