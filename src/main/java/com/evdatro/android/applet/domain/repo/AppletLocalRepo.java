/*
 * Declares the device-side store for applets: cached applet info by id, downloaded packages and
 * their paths, a per-applet download-success flag and a list of API names. Every call answers a
 * Result that holds either a ModelError or the value, and lookups that may find nothing wrap the
 * value in an Option.
 */
package com.evdatro.android.applet.domain.repo;

import com.evdatro.android.applet.domain.FileDownloadUtil;
import com.evdatro.android.applet.domain.value.AppletInfo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import java.util.List;

public interface AppletLocalRepo {
    Result<ModelError, Option<AppletInfo>> loadCacheAppletInfo(String appId);

    Result<ModelError, Nothing> clearAppletData(String miniAppId);

    Result<ModelError, AppletInfo> downloadApplet(AppletInfo appletInfo, String path, FileDownloadUtil.OnDownloadListener listener);

    Result<ModelError, AppletInfo> cacheApplet(AppletInfo info);

    Result<ModelError, String> getDownloadPath(String id);

    Result<ModelError, Boolean> getFileDownloadState(AppletInfo cacheInfo);

    Result<ModelError, Boolean> cacheFileDownloadState(AppletInfo cacheInfo, boolean success);

    Result<ModelError, AppletInfo> cacheApiList(AppletInfo cacheInfo);

    /**
     * Takes no applet id, unlike the other lookups.
     */
    Result<ModelError, Option<List<String>>> getApiList();
}

