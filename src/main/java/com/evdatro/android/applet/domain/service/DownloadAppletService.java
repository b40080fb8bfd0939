/*
 * Downloads an applet package by calling FileDownloadUtil with the size, MD5, URL, target
 * directory and key taken from the applet metadata.
 */
package com.evdatro.android.applet.domain.service;

import android.content.Context;
import android.util.Log;

import com.evdatro.android.applet.domain.FileDownloadUtil;
import com.evdatro.android.applet.domain.value.AppletInfo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Result;

public class DownloadAppletService {
    private final Context context;

    public DownloadAppletService(Context context) {
        // Keeps the application context rather than the caller's, so the service does not hold a
        // shorter-lived context.
        this.context = context.getApplicationContext();
    }

    /**
     小程序包下载
     */
    public Result<ModelError, AppletInfo> downloadApplet(long packageSize, AppletInfo appletInfo, String path, FileDownloadUtil.OnDownloadListener listener) {
        // Success is judged only by a non-null return from downloadFile. On null, the Left wraps a
        // bare Throwable with no message.
        if (FileDownloadUtil.downloadFile(packageSize, appletInfo.miniApp.packageMd5, appletInfo.miniApp.downloadUrl, path, appletInfo.miniApp.miniAppKey, listener) != null) {
            Log.e("LIB_APPLET", "downloadApplet: " + appletInfo.toString());
            return Result.lift(appletInfo);
        }
        Log.e("LIB_APPLET", "downloadApplet fail: ");
        return Result.liftLeft(ModelError.fromLocalException(new Throwable()));
    }

}
