package com.evdatro.lego.android.base.utils;

import android.os.Environment;

import java.io.File;

/**
 * App storage folders.
 */
public final class PathUtils {

    private PathUtils() {
    }

    /**
     * The external cache folder when external storage is mounted, else the internal one.
     */
    public static String getCachePathExternalFirst() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = Utils.getApp().getExternalCacheDir();
            if (dir != null) {
                return dir.getAbsolutePath();
            }
        }
        return Utils.getApp().getCacheDir().getAbsolutePath();
    }
}
