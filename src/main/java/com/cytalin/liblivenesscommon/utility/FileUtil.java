package com.cytalin.liblivenesscommon.utility;

import android.graphics.Bitmap;
import android.os.Environment;

import com.cytalin.libcommon.utility.LogUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 兼容用的工具类，此处方法会调用OliveApp公共库中的方法
 */
public class FileUtil {
    public static final File EXTERNAL_STORAGE_DIRECTORY = Environment.getExternalStorageDirectory();
    private static final String DST_FOLDER_NAME = "PlayCamera";
    private static final String TAG = FileUtil.class.getSimpleName();
    private static final int EOF = -1;
    private static String storagePath = "";

    /**
     * 初始化保存路径
     *
     * @return 保存路径
     */
    public static String initPath() {
        if (storagePath.equals("")) {
            storagePath = EXTERNAL_STORAGE_DIRECTORY.getAbsolutePath() + "/" + DST_FOLDER_NAME;
            File f = new File(storagePath);
            if (!f.exists()) {
                f.mkdir();
            }
        }
        return storagePath;
    }

    /**
     * Copies a file to a new location.
     *
     * @param srcFile an existing file to copy
     * @param destFile the new file
     *
     * @throws IOException          if an IO error occurs during copying
     */
    public static void copy(File srcFile, File destFile) throws IOException {
        com.cytalin.libcommon.utility.FileUtil.copy(srcFile, destFile);
    }

    /**
     * Copy bytes from an {@link InputStream} to an {@link OutputStream}.
     *
     * @param inputStream the {@link InputStream} to read from
     * @param oututStream the {@link OutputStream} to write to
     *
     * @return the number of bytes copied
     */
    public static long copy(InputStream inputStream, OutputStream oututStream) throws IOException {
        return com.cytalin.libcommon.utility.FileUtil.copy(inputStream, oututStream);
    }

    /**
     * Reads the contents of a file into a byte array.
     *
     * @param file the file to read
     *
     * @return the file contents
     * @throws IOException          if in case of an I/O error
     */
    public static byte[] readFileToByteArray(File file) throws IOException {
        return com.cytalin.libcommon.utility.FileUtil.readFileToByteArray(file);
    }

    /**
     * Cleans a directory without deleting it.
     *
     * @param directory directory to clean
     *
     * @throws IOException      in case cleaning is unsuccessful
     */
    public static void cleanDirectory(File directory) throws IOException {
        com.cytalin.libcommon.utility.FileUtil.cleanDirectory(directory);
    }

    /**
     * 删除文件或目录.
     *
     * @param file handle to file to be deleted
     *
     * @throws IOException          in case deletion is unsuccessful
     */
    public static void forceDelete(File file) throws IOException {
        com.cytalin.libcommon.utility.FileUtil.forceDelete(file);
    }

    /**
     * Reads the contents of a file into a String.
     *
     * @param file     the file to read
     * @param encoding the encoding to use
     *
     * @return the file contents
     * @throws IOException          if in case of an I/O error
     */
    public static String readFileToString(File file, Charset encoding) throws IOException {
        return com.cytalin.libcommon.utility.FileUtil.readFileToString(file, encoding);
    }

    /**
     * Writes a byte array to a file.
     *
     * @param file   the file to write to
     * @param append append the data if the destination exists
     * @param data   the content to write to the file
     * @param forceSync if true then flush on disk
     *
     * @throws IOException          if in cas an I/O error occurs
     */
    public static void writeByteToFile(File file, byte[] data, boolean append,boolean forceSync)
            throws IOException {
        com.cytalin.libcommon.utility.FileUtil.writeByteToFile(file, data, append, forceSync);
    }

    /**
     * Makes a directory.
     *
     * @param directory directory to create
     *
     * @throws IOException          if the directory cannot be created
     */
    public static void createDir(File directory) throws IOException {
        com.cytalin.libcommon.utility.FileUtil.createDir(directory);
    }


    /**
     * Reads the contents of a inputstream into a String.
     *
     * @param is input stream
     * @param encoding the encoding to use
     *
     * @return the stream contents
     * @throws IOException          if in case of an I/O error
     */
    public static String readStringFromInputStream(final InputStream is, Charset encoding) throws IOException {
        return com.cytalin.libcommon.utility.FileUtil.readStringFromInputStream(is, encoding);
    }

    /**
     * save bitmap to file
     *
     * @param b the bitmap to save
     * @return the saved file name of this bitmap. null if failed.
     */
    public static String saveBitmap(Bitmap b) {

        String path = initPath();
        long dataTake = System.currentTimeMillis();
        String jpegName = path + "/" + dataTake + ".jpg";
        LogUtil.i(TAG, "saveBitmap:jpegName = " + jpegName);
        try {
            FileOutputStream fout = new FileOutputStream(jpegName);
            BufferedOutputStream bos = new BufferedOutputStream(fout);
            try {
                b.compress(Bitmap.CompressFormat.JPEG, 50, bos);
                bos.flush();
            } finally {
                bos.close();
            }
            LogUtil.i(TAG, "saveBitmap success");
            return jpegName;
        } catch (IOException e) {
            LogUtil.i(TAG, "saveBitmap:failed");
            e.printStackTrace();
            return null;
        }
    }

}
