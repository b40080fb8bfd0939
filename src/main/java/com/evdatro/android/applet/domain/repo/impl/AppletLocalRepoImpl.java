/*
 * Persists applet metadata in a key-value store named "appletInfo" and hands package downloads to
 * DownloadAppletService. Applet records are stored as Gson JSON bytes under the applet id. The
 * download flag is stored under "downloadState/" plus the id, and the API list under the single
 * key "apiList". Store failures come back as a ModelError on the left side. A missing key, or JSON
 * that fails to parse, comes back as a successful Option.none rather than an error.
 */
package com.evdatro.android.applet.domain.repo.impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdatro.android.applet.domain.FileDownloadUtil;
import com.evdatro.android.applet.domain.repo.AppletLocalRepo;
import com.evdatro.android.applet.domain.service.DownloadAppletService;
import com.evdatro.android.applet.domain.value.AppletInfo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.util.List;

public class AppletLocalRepoImpl implements AppletLocalRepo {
    private final DownloadAppletService service;
    private final Gson gson = new Gson();
    private final SPKVStore spkvStore;
    private final Context context;

    public AppletLocalRepoImpl(Context context) {
        this.context = context;
        service = new DownloadAppletService(context);
        // AppletVersionRepoImpl opens a store with this same name, so its "miniVersion" keys sit
        // beside the keys written here.
        spkvStore = new SPKVStore("appletInfo", context);

    }

    @Override
    public Result<ModelError, Option<AppletInfo>> loadCacheAppletInfo(String appId) {
        // There are three outcomes: a store failure gives Left, an absent key gives Right(none),
        // and stored bytes decode through Gson into Right(some). A parse exception is logged and
        // also mapped to Right(none), so callers treat a corrupt record like a missing one.
        return this.spkvStore.get(appId).mapLeft(ModelError::fromLocalException).flatMap(option -> {
            if (option.isNone()) {
                Log.e("LIB_APPLET", "loadCacheAppletInfo: none");
                return Result.lift(Option.none());
            }
            try {
                // Bytes are decoded with the platform default charset, matching the plain
                // getBytes() used when cacheApplet writes the record.
                String s = new String(option.unsafeGet());
                AppletInfo appletInfo = gson.fromJson(s, AppletInfo.class);
                return Result.lift(Option.<AppletInfo>lift(appletInfo));
            } catch (Exception e) {
                Log.e("LIB_APPLET", "loadCacheAppletInfo error:  " + e);
                return Result.lift(Option.<AppletInfo>none());
            }
        });
    }

    @Override
    public Result<ModelError, Nothing> clearAppletData(String miniAppId) {
        // Deletes only the record stored under the applet id; the download-state, API-list and
        // version keys are left in place.
        return this.spkvStore.del(miniAppId).mapLeft(ModelError::fromLocalException).mapRight(k -> {
            Log.e("LIB_APPLET", "clearAppletData: success");
                    return Nothing.instance;
                }
        );
    }

    @Override
    public Result<ModelError, AppletInfo> downloadApplet(AppletInfo appletInfo, String path, FileDownloadUtil.OnDownloadListener listener) {
        // The packageSize from the metadata is passed as the expected length, and on success the
        // service returns the same appletInfo.
        return service.downloadApplet(appletInfo.miniApp.packageSize, appletInfo, path, listener);
    }

    @Override
    public Result<ModelError, AppletInfo> cacheApplet(AppletInfo info) {
        Log.e("LIB_APPLET", "try cacheApplet : " + new Gson().toJson(info));
        // Returning the same info lets it feed the next caching step in
        // AppletService.downloadApplet.
        return this.spkvStore.put(info.miniAppId, gson.toJson(info).getBytes()).mapLeft(ModelError::fromLocalException).mapRight(k -> {
                    return info;
                }
        );
    }

    @Override
    public Result<ModelError, String> getDownloadPath(String id) {
        // Example: id "coupon" gives <filesDir>/cache/coupon/. The path is computed without
        // touching the store.
        String path = context.getApplicationContext().getFilesDir().getPath() + "/cache/" + id + "/";
        return Result.lift(path);
    }
    @Override
    public Result<ModelError, Boolean> getFileDownloadState(AppletInfo cacheInfo) {
        // A missing key reads as false. Under Boolean.parseBoolean, any stored text other than
        // "true" (ignoring case) also yields false.
        return this.spkvStore.get("downloadState/" + cacheInfo.miniAppId).mapLeft(ModelError::fromLocalException).flatMap(option -> {
            if (option.isNone()) {
                Log.e("LIB_APPLET", "loadCacheAppletInfo: none");
                return Result.lift(false);
            }
            String s = new String(option.unsafeGet());
            boolean b=Boolean.parseBoolean(s);
            return Result.lift(b);
        });
    }

    @Override
    public Result<ModelError, Boolean> cacheFileDownloadState(AppletInfo cacheInfo, boolean success) {
        // Stores "true" or "false" as text so getFileDownloadState can parse it back. The result
        // is true after a successful write, whatever the value of success.
        return this.spkvStore.put("downloadState/" + cacheInfo.miniAppId, String.valueOf(success).getBytes()).mapLeft(ModelError::fromLocalException).mapRight(k -> {
                    Log.e("LIB_APPLET", "cacheApplet downloadState: " + success);
                    return true;
                }
        );
    }

    @Override
    public Result<ModelError, AppletInfo> cacheApiList(AppletInfo cacheInfo) {
        String s = new Gson().toJson(cacheInfo.miniApp.apiList);
        // Every applet writes to the same "apiList" key, so caching one applet's list replaces the
        // list of whichever applet was cached before.
        return this.spkvStore.put("apiList", s.getBytes()).mapLeft(ModelError::fromLocalException).mapRight(k -> {
                    Log.e("LIB_APPLET", "cacheApiList suc: ");
                    return cacheInfo;
                }
        );
    }

    @Override
    public Result<ModelError, Option<List<String>>> getApiList() {
        // Follows the same none-on-missing and none-on-bad-JSON rule as loadCacheAppletInfo. The
        // anonymous TypeToken keeps the generic element type, which erasure would otherwise lose,
        // so Gson builds a List of String.
        return this.spkvStore.get("apiList").mapLeft(ModelError::fromLocalException).flatMap(option -> {
            if (option.isNone()) {
                Log.e("LIB_APPLET", "loadcacheApiList: none");
                return Result.lift(Option.none());
            }
            try {
                String s = new String(option.unsafeGet());
                List<String> apiList = (new Gson()).fromJson(s, new TypeToken<List<String>>() {
                }.getType());
                return Result.lift(Option.<List<String>>lift(apiList));
            } catch (Exception e) {
                Log.e("LIB_APPLET", "loadcacheApiList error:  " + e);
                return Result.lift(Option.<List<String>>none());
            }
        });
    }
}
